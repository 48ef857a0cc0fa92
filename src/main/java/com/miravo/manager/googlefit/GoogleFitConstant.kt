/*
 * Holds one lookup table from human-readable activity labels to integer codes, read by looking up
 * the exact label string. The table is built in a run block each time a GoogleFitConstant is
 * constructed, so every instance carries its own mutable copy, and changes to one copy do not
 * reach another. Keys must match character for character, including case, spaces and the text in
 * parentheses; any other label yields null from the map's get.
 */
package com.miravo.manager.googlefit

/**
 * Has no constructor parameters and no members besides the map, so creating one costs only the map
 * build below.
 */
class GoogleFitConstant {
    /**
     * Declared as a HashMap, so iteration order follows hashing rather than the order the entries
     * are written in; code that lists activities must sort them itself. As a public val of a
     * mutable type, the map can be changed in place by callers.
     */
    val activityNamesForAPI: HashMap<String, Int> = run {
            val activityNames = HashMap<String, Int>()
            // Entries are not written in code order: Walking is 7 and Running 8, placed among
            // entries with larger codes, while codes 2 and 6 have no label at all.
            activityNames["In vehicle"] = 0
            activityNames["Biking"] = 1
            activityNames["Walking"] = 7
            // Each label appears once and each code once, so a reverse lookup from code to label
            // finds at most one entry.
            activityNames["Still (not moving)"] = 3
            activityNames["Unknown (unable to detect activity)"] = 4
            activityNames["Tilting (sudden device gravity change)"] = 5
            activityNames["Aerobics"] = 9
            activityNames["Badminton"] = 10
            activityNames["Baseball"] = 11
            activityNames["Basketball"] = 12
            activityNames["Biathlon"] = 13
            activityNames["Handbiking"] = 14
            activityNames["Mountain biking"] = 15
            activityNames["Road biking"] = 16
            activityNames["Spinning"] = 17
            activityNames["Stationary biking"] = 18
            activityNames["Utility biking"] = 19
            activityNames["Boxing"] = 20
            activityNames["Calisthenics"] = 21
            activityNames["Circuit training"] = 22
            activityNames["Cricket"] = 23
            activityNames["Dancing"] = 24
            activityNames["Elliptical"] = 25
            activityNames["Fencing"] = 26
            activityNames["Football (American)"] = 27
            activityNames["Football (Australian)"] = 28
            activityNames["Football (Soccer)"] = 29
            activityNames["Frisbee"] = 30
            activityNames["Gardening"] = 31
            activityNames["Golf"] = 32
            activityNames["Gymnastics"] = 33
            activityNames["Handball"] = 34
            activityNames["Hiking"] = 35
            activityNames["Hockey"] = 36
            activityNames["Horseback riding"] = 37
            activityNames["Housework"] = 38
            activityNames["Jumping rope"] = 39
            activityNames["Kayaking"] = 40
            activityNames["Kettlebell training"] = 41
            activityNames["Kickboxing"] = 42
            activityNames["Kitesurfing"] = 43
            activityNames["Martial arts"] = 44
            activityNames["Meditation"] = 45
            activityNames["Mixed martial arts"] = 46
            activityNames["P90X exercises"] = 47
            activityNames["Paragliding"] = 48
            activityNames["Pilates"] = 49
            activityNames["Polo"] = 50
            activityNames["Racquetball"] = 51
            activityNames["Rock climbing"] = 52
            activityNames["Rowing"] = 53
            activityNames["Rowing machine"] = 54
            activityNames["Rugby"] = 55
            // Running keeps code 8 even though it sits between Rugby (55) and Jogging (56); moving
            // these lines changes nothing because each put stands alone, but repeating a label
            // would let the later line win.
            activityNames["Running"] = 8
            activityNames["Jogging"] = 56
            activityNames["Running on sand"] = 57
            activityNames["Running (treadmill)"] = 58
            activityNames["Sailing"] = 59
            activityNames["Scuba diving"] = 60
            activityNames["Skateboarding"] = 61
            activityNames["Skating"] = 62
            activityNames["Cross skating"] = 63
            activityNames["Inline skating (rollerblading)"] = 64
            activityNames["Skiing"] = 65
            activityNames["Back-country skiing"] = 66
            activityNames["Cross-country skiing"] = 67
            activityNames["Downhill skiing"] = 68
            activityNames["Kite skiing"] = 69
            activityNames["Roller skiing"] = 70
            activityNames["Sledding"] = 71
            activityNames["Sleeping"] = 72
            activityNames["Snowboarding"] = 73
            activityNames["Snowmobile"] = 74
            activityNames["Snowshoeing"] = 75
            activityNames["Squash"] = 76
            activityNames["Stair climbing"] = 77
            activityNames["Stair-climbing machine"] = 78
            activityNames["Stand-up paddleboarding"] = 79
            activityNames["Strength training"] = 80
            activityNames["Surfing"] = 81
            activityNames["Swimming"] = 82
            activityNames["Swimming (swimming pool)"] = 83
            activityNames["Swimming (open water)"] = 84
            activityNames["Table tennis (ping pong)"] = 85
            activityNames["Team sports"] = 86
            activityNames["Tennis"] = 87
            activityNames["Treadmill (walking or running)"] = 88
            activityNames["Volleyball"] = 89
            activityNames["Volleyball (beach)"] = 90
            activityNames["Volleyball (indoor)"] = 91
            activityNames["Wakeboarding"] = 92
            activityNames["Walking (fitness)"] = 93
            // The label is spelled "Nording walking" here, and only that exact text finds code 94.
            activityNames["Nording walking"] = 94
            activityNames["Walking (treadmill)"] = 95
            activityNames["Waterpolo"] = 96
            activityNames["Weightlifting"] = 97
            activityNames["Wheelchair"] = 98
            activityNames["Windsurfing"] = 99
            activityNames["Yoga"] = 100
            activityNames["Zumba"] = 101
            activityNames["Diving"] = 102
            activityNames["Ergometer"] = 103
            activityNames["Ice skating"] = 104
            activityNames["Indoor skating"] = 105
            activityNames["Curling"] = 106
            // Code 107 has no entry, so the numbering jumps from Curling at 106 to 108.
            activityNames["Other (unclassified fitness activity)"] = 108
            // The four sleep-stage labels take consecutive codes 109 to 112.
            activityNames["Light sleep"] = 109
            activityNames["Deep sleep"] = 110
            activityNames["REM sleep"] = 111
            activityNames["Awake (during sleep cycle)"] = 112
            activityNames["Crossfit"] = 113
            activityNames["HIIT"] = 114
            activityNames["Interval Training"] = 115
            activityNames["Walking (stroller)"] = 116
            activityNames["Elevator"] = 117
            activityNames["Escalator"] = 118
            activityNames["Archery"] = 119
            activityNames["Softball"] = 120
            // Code 121 has no entry, so Guided Breathing at 122 is the highest code in the table.
            activityNames["Guided Breathing"] = 122
            // The run block returns the filled map, which becomes the property's value.
            activityNames
        }
}
