/*
 * Builds the option lists for picking wellness goals, pains, activities and gender. Each item is
 * an AAPWModel that pairs a fixed English key with a label read from string resources and, in
 * every list except gender, a drawable. Nothing is cached: each getter creates new models and
 * reads every label through App.applicationContext() each time it runs. Activities come in three
 * separately written lists: a Japanese one grouped under katakana headers, a Chinese one grouped
 * under Latin letters, and a default one without headers in which some items set hasDistance.
 * getGenderByID rebuilds the gender list and scans it for a matching id.
 */
package com.miravo.datarepo.consts.foryou

import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel

/**
 * Holds no mutable state of its own, only the two key constants below. Each getter returns freshly
 * built models, so a caller that changes a returned item, for instance its headerTitle, affects
 * only its own copy, and calling the same getter again gives untouched items. As a Kotlin object
 * it is initialized once, on first access. That initialization does no resource lookups, because
 * every lookup sits inside a function body.
 */
object SupportedActivitiesChallenges {

    /**
     * Key of the first entry of getAllPainsList. As a const String it is inlined at compile time
     * and can be used in when branches. A caller can recognize the no-pain choice by comparing a
     * selected item's key with this constant, whatever the label reads in the current language.
     */
    const val NO_PAIN: String = "no pain"

    /**
     * Key of the first entry of all three activity lists. The same constant therefore identifies
     * the no-activities choice whichever of getAllActivitiesList, getAllActivitiesListJapanese or
     * getAllActivitiesListChinese built the list. Like the other activity keys, it is lower case
     * with a space.
     */
    const val NO_ACTIVITIES: String = "no activities"

    /**
     * Returns eleven wellness goals in two groups marked by headerTitle. The first entry carries
     * the body header and the eighth, improve mindfulness, carries the mind header, so seven
     * entries sit between the two headers and four come after the second. No other entry sets
     * headerTitle, so the grouping rests on position alone. For example, moving reduce stress
     * above improve mindfulness would place it after the body header and before the mind header.
     * Every entry passes false as its third argument and a drawable as its fourth.
     */
    fun getAllWellnessList(): List<AAPWModel>{
        // Built with listOf, so the result is read-only through its List type, and each call makes
        // a new list with new models. The other entry uses the shared activity drawable
        // ic_foryou_activity_other rather than a wellness one. It ends the body group and is not
        // the last item of the whole list. Both header texts come from string resources, so,
        // unlike the activity headers further down, they follow the app's language. The trailing
        // commas before the closing parenthesis are allowed by Kotlin and add no element.
        return listOf<AAPWModel>(
            AAPWModel(
                "be more active",
                App.applicationContext().getString(R.string.foryou_wellness_be_more_active),
                false, R.drawable.ic_foryou_wellness_be_more_active
            ).apply { headerTitle = App.applicationContext().getString(R.string.foryou_wellness_header_body) },
            AAPWModel("improve performance",
                App.applicationContext().getString(R.string.foryou_wellness_improve_performance),
                false, R.drawable.ic_foryou_wellness_improve_performance),
            AAPWModel("improve recovery",
                App.applicationContext().getString(R.string.foryou_wellness_improve_recovery),
                false, R.drawable.ic_foryou_wellness_improve_recovery),
            AAPWModel("reduce muscle soreness",
                App.applicationContext().getString(R.string.foryou_wellness_reduce_muscle_soreness),
                false, R.drawable.ic_foryou_wellness_reduce_muscle_soreness),
            AAPWModel("reduce pain",
                App.applicationContext().getString(R.string.foryou_wellness_reduce_pain),
                false, R.drawable.ic_foryou_wellness_reduce_pain),
            AAPWModel("general well-being",
                App.applicationContext().getString(R.string.foryou_wellness_general_well_being),
                false, R.drawable.ic_foryou_wellness_general_well_being),
            AAPWModel("other",
                App.applicationContext().getString(R.string.foryou_wellness_other),
                false, R.drawable.ic_foryou_activity_other),
            AAPWModel(
                "improve mindfulness",
                App.applicationContext().getString(R.string.foryou_wellness_improve_mindfulness),
                false, R.drawable.ic_foryou_wellness_mindfulness
            ).apply { headerTitle = App.applicationContext().getString(R.string.foryou_wellness_header_mind) },
        AAPWModel("improve sleep",
            App.applicationContext().getString(R.string.foryou_wellness_improve_sleep),
            false, R.drawable.ic_foryou_wellness_improve_sleep),
        AAPWModel("reduce burnout",
            App.applicationContext().getString(R.string.foryou_wellness_reduce_burnout),
            false, R.drawable.ic_foryou_wellness_burnout),
        AAPWModel("reduce stress",
            App.applicationContext().getString(R.string.foryou_wellness_reduce_stress),
            false, R.drawable.ic_foryou_wellness_reduce_stress),


        )
    }

    /**
     * Returns twenty-one pain options: the no-pain entry first, then twenty entries ordered
     * alphabetically by English key, from ankle pain to wrist pain. No entry sets headerTitle, so
     * the list has no group headers. Every entry passes false as its third argument and a drawable
     * as its fourth. Unlike the other getters, it fills a mutable list one add at a time instead
     * of calling listOf, and hands the result back typed as List.
     */
    fun getAllPainsList(): List<AAPWModel>{
        // Starts empty. A MutableList keeps insertion order, so the order of the add calls below
        // is exactly the order callers receive.
        val pains = mutableListOf<AAPWModel>()

        // Added first and keyed by NO_PAIN, so the no-pain choice heads the list. A caller can
        // recognize it by comparing the key with that constant rather than with the translated
        // label.
        pains.add(AAPWModel(NO_PAIN,
            App.applicationContext().getString(R.string.foryou_pain_no_pain),
            false, R.drawable.ic_foryou_pain_no_pain
        ))

        // The alphabetical run by key starts here with ankle pain. The trailing comma after the
        // drawable argument, followed by a blank line, is allowed by Kotlin and passes nothing
        // extra. Any further constructor parameters, such as hasDistance, therefore keep their
        // declared defaults for every pain entry. The drawable is ic_foryou_pain_ankle, without
        // the _pain suffix that most pain icons carry, so icon names cannot be derived reliably
        // from keys.
        pains.add(AAPWModel("ankle pain",
            App.applicationContext().getString(R.string.foryou_pain_ankle_pain),
            false, R.drawable.ic_foryou_pain_ankle,

            ));
        // The three back entries run lower, middle, upper, which is simply the alphabetical order
        // of their parenthesized words. The keys include the space and parentheses, so an exact
        // string comparison must match them character for character, for example back pain
        // (lower).
        pains.add(AAPWModel("back pain (lower)",
            App.applicationContext().getString(R.string.foryou_pain_back_pain_lower),
            false, R.drawable.ic_foryou_pain_lower_back_pain,

            ));
        // The icon name uses mid_back_pain while the key says middle, another case where resource
        // names and key wording differ.
        pains.add(AAPWModel("back pain (middle)",
            App.applicationContext().getString(R.string.foryou_pain_back_pain_middle),
            false, R.drawable.ic_foryou_pain_mid_back_pain,

            ));
        // Its icon, ic_foryou_pain_upper_back_pain, puts the position word before back, the
        // reverse of the key order back pain (upper).
        pains.add(AAPWModel("back pain (upper)",
            App.applicationContext().getString(R.string.foryou_pain_back_pain_upper),
            false, R.drawable.ic_foryou_pain_upper_back_pain,

            ));
        pains.add(AAPWModel("calf pain",
            App.applicationContext().getString(R.string.foryou_pain_calf_pain),
            false, R.drawable.ic_foryou_pain_calf_pain,

            ));
        pains.add(AAPWModel("elbow pain",
            App.applicationContext().getString(R.string.foryou_pain_elbow_pain),
            false, R.drawable.ic_foryou_pain_elbow_pain,

            ));
        pains.add(AAPWModel("foot pain",
            App.applicationContext().getString(R.string.foryou_pain_foot_pain),
            false, R.drawable.ic_foryou_pain_foot_pain,

            ));
        // The key is headaches, not a body part followed by pain. The same goes for nausea and the
        // two swelling entries, so any code that picks out pains by a trailing pain word in the
        // key would skip these four. It sorts after foot pain and before hip pain, since e comes
        // before i in the second letter.
        pains.add(AAPWModel("headaches",
            App.applicationContext().getString(R.string.foryou_pain_headaches),
            false, R.drawable.ic_foryou_pain_headaches,

            ));
        pains.add(AAPWModel("hip pain",
            App.applicationContext().getString(R.string.foryou_pain_hip_pain),
            false, R.drawable.ic_foryou_pain_hip_pain,

            ));
        // Like ankle pain, its drawable ic_foryou_pain_jaw has no _pain suffix.
        pains.add(AAPWModel("jaw pain",
            App.applicationContext().getString(R.string.foryou_pain_jaw_pain),
            false, R.drawable.ic_foryou_pain_jaw,

            ));
        pains.add(AAPWModel("knee pain",
            App.applicationContext().getString(R.string.foryou_pain_knee_pain),
            false, R.drawable.ic_foryou_pain_knee_pain,

            ));
        pains.add(AAPWModel("menstrual pain",
            App.applicationContext().getString(R.string.foryou_pain_menstrual_pain),
            false, R.drawable.ic_foryou_pain_menstrual_pain,

            ));
        // Sorts before neck pain because a comes before e in the second letter, which keeps the
        // alphabetical order intact.
        pains.add(AAPWModel("nausea",
            App.applicationContext().getString(R.string.foryou_pain_nausea),
            false, R.drawable.ic_foryou_pain_nausea,

            ));
        // neck pain and tech neck are separate entries with separate keys. tech neck sorts by its
        // leading t, so it sits between the swelling entries and wrist pain, far from this one.
        pains.add(AAPWModel("neck pain",
            App.applicationContext().getString(R.string.foryou_pain_neck_pain),
            false, R.drawable.ic_foryou_pain_neck_pain,

            ));
        // shin pain comes before shoulder pain because i precedes o in the third letter.
        pains.add(AAPWModel("shin pain",
            App.applicationContext().getString(R.string.foryou_pain_shin_pain),
            false, R.drawable.ic_foryou_pain_shin_pain,

            ));
        pains.add(AAPWModel("shoulder pain",
            App.applicationContext().getString(R.string.foryou_pain_shoulder_pain),
            false, R.drawable.ic_foryou_pain_shoulder_pain,

            ));
        // The two swelling keys share the word swelling and differ only in the parenthesized part.
        // Arms or hands comes before legs or feet alphabetically.
        pains.add(AAPWModel("swelling (arms or hands)",
            App.applicationContext().getString(R.string.foryou_pain_swelling_arms_or_hands),
            false, R.drawable.ic_foryou_pain_swelling_arms_or_hands,

            ));
        pains.add(AAPWModel("swelling (legs or feet)",
            App.applicationContext().getString(R.string.foryou_pain_swelling_legs_or_feet),
            false, R.drawable.ic_foryou_pain_swelling_legs_or_feet,

            ));
        // Unlike every other pain entry, this one takes its label from foryou_ailment_tech_neck
        // and its icon from ic_foryou_ailment_tech_neck. It uses the ailment resource prefix
        // instead of the pain one, so renaming or searching pain resources by prefix will not
        // reach it.
        pains.add(AAPWModel("tech neck",
            App.applicationContext().getString(R.string.foryou_ailment_tech_neck),
            false, R.drawable.ic_foryou_ailment_tech_neck,

            ));
        // wrist pain is the last entry. A new pain keeps the alphabetical order only if its add
        // call is placed by its key among the calls above.
        pains.add(AAPWModel("wrist pain",
            App.applicationContext().getString(R.string.foryou_pain_wrist_pain),
            false, R.drawable.ic_foryou_pain_wrist_pain,

            ));


        // The MutableList is returned under the read-only List type. A new list is created on
        // every call, so even a caller that casts it back and edits it changes only its own copy.
        return pains;
    }

    /**
     * Returns the activity options grouped under single katakana headers, set as headerTitle on
     * the first entry of each group. There are twenty-six groups, running from ア to ロ in
     * kana-table order. An entry with no header sits under the last header above it, so elliptical
     * follows aerobics under エ. The English keys therefore do not run alphabetically. The
     * no-activities entry comes first with no header, before ア. The other entry comes last, after
     * rowing, which carries ロ.
     */
    fun getAllActivitiesListJapanese(): List<AAPWModel>{
        // The headers are literal strings, not resources, so they stay the same whatever the
        // device language, while each entry's label follows it. hasDistance is never passed here,
        // so every entry takes the constructor default. jiu-jitsu, judo, taekwondo and wrestling
        // reuse the karate drawable, as they do in the other two lists. Each activity list is
        // written out separately, and their key sets differ: meditation appears in the default and
        // Chinese lists but not here, while kickboxing and rugby appear here and in the default
        // list but not in the Chinese one.
        return listOf<AAPWModel>(
            AAPWModel(NO_ACTIVITIES,
                App.applicationContext().getString(R.string.foryou_activity_no_activities),
                false, R.drawable.ic_foryou_activity_no_activities
            ),
            AAPWModel(
                "archery",
                App.applicationContext().getString(R.string.foryou_activity_archery),
                false, R.drawable.ic_foryou_activity_archery
            ).apply { headerTitle = "ア" },

            AAPWModel("walking",
                App.applicationContext().getString(R.string.foryou_activity_walking),
                false, R.drawable.ic_foryou_activity_walking
            ).apply { headerTitle = "ウ" },
            AAPWModel( "aerobics",
                App.applicationContext().getString(R.string.foryou_activity_aerobics),
                false, R.drawable.ic_foryou_activity_aerobics
            ).apply { headerTitle = "エ" },
            AAPWModel( "elliptical",
                App.applicationContext().getString(R.string.foryou_activity_elliptical),
                false, R.drawable.ic_foryou_activity_elliptical,

                ),
            AAPWModel( "stairs",
                App.applicationContext().getString(R.string.foryou_activity_stairs),
                false, R.drawable.ic_foryou_activity_stairs

                ).apply { headerTitle = "カ" },
            AAPWModel( "karate",
                App.applicationContext().getString(R.string.foryou_activity_karate),
                false, R.drawable.ic_foryou_activity_karate

            ),
            AAPWModel( "strength & conditioning",
                App.applicationContext().getString(R.string.foryou_activity_strength_and_conditioning),
                false, R.drawable.ic_foryou_activity_strength_and_conditioning

            ).apply { headerTitle = "キ" },
            AAPWModel( "kickboxing",
                App.applicationContext().getString(R.string.foryou_activity_kickboxing),
                false, R.drawable.ic_foryou_activity_kickboxing
            ),
            AAPWModel( "wheelchair",
                App.applicationContext().getString(R.string.foryou_activity_wheelchair),
                false, R.drawable.ic_foryou_activity_wheelchair

            ).apply { headerTitle = "ク" },
            AAPWModel( "climbing",
                App.applicationContext().getString(R.string.foryou_activity_climbing),
                false, R.drawable.ic_foryou_activity_climbing
            ),
            AAPWModel( "crossfit",
                App.applicationContext().getString(R.string.foryou_activity_crossfit),
                false, R.drawable.ic_foryou_activity_crossfit
            ),
            AAPWModel( "gaming",
                App.applicationContext().getString(R.string.foryou_activity_gaming),
                false, R.drawable.ic_foryou_activity_gaming

            ).apply { headerTitle = "ケ" },
            AAPWModel( "golf",
                App.applicationContext().getString(R.string.foryou_activity_golf),
                false, R.drawable.ic_foryou_activity_golf
            ).apply { headerTitle = "コ" },
            AAPWModel( "surfing",
                App.applicationContext().getString(R.string.foryou_activity_surfing),
                false, R.drawable.ic_foryou_activity_surfing
            ).apply { headerTitle = "サ" },
            AAPWModel( "cycling",
                App.applicationContext().getString(R.string.foryou_activity_cycling),
                false, R.drawable.ic_foryou_activity_cycling
            ),
            AAPWModel( "soccer",
                App.applicationContext().getString(R.string.foryou_activity_soccer),
                false, R.drawable.ic_foryou_activity_soccer
            ),
            AAPWModel( "jiu-jitsu",
                App.applicationContext().getString(R.string.foryou_activity_jiu_jitsu),
                false, R.drawable.ic_foryou_activity_karate
            ).apply { headerTitle = "シ" },
            AAPWModel( "judo",
                App.applicationContext().getString(R.string.foryou_activity_judo),
                false, R.drawable.ic_foryou_activity_karate,
            ),
            AAPWModel( "weightlifting",
                App.applicationContext().getString(R.string.foryou_activity_weightlifting),
                false, R.drawable.ic_foryou_activity_weightlifting,
            ),
            AAPWModel( "equestrian",
                App.applicationContext().getString(R.string.foryou_activity_equestrian),
                false, R.drawable.ic_foryou_activity_equestrian,
            ),
            AAPWModel( "swimming",
                App.applicationContext().getString(R.string.foryou_activity_swimming),
                false, R.drawable.ic_foryou_activity_swimming
            ).apply { headerTitle = "ス" },
            AAPWModel( "squash",
                App.applicationContext().getString(R.string.foryou_activity_squash),
                false, R.drawable.ic_foryou_activity_squash,

            ),
            AAPWModel( "skiing",
                App.applicationContext().getString(R.string.foryou_activity_skiing),
                false, R.drawable.ic_foryou_activity_skiing
            ),
            AAPWModel( "skating",
                App.applicationContext().getString(R.string.foryou_activity_skating),
                false, R.drawable.ic_foryou_activity_skating,

            ),
            AAPWModel( "snowboarding",
                App.applicationContext().getString(R.string.foryou_activity_snowboarding),
                false, R.drawable.ic_foryou_activity_snowboarding,

            ),
            AAPWModel( "sailing",
                App.applicationContext().getString(R.string.foryou_activity_sailing),
                false, R.drawable.ic_foryou_activity_sailing
            ).apply { headerTitle = "セ" },
            AAPWModel( "softball",
                App.applicationContext().getString(R.string.foryou_activity_softball),
                false, R.drawable.ic_foryou_activity_softball
            ).apply { headerTitle = "ソ" },
            AAPWModel( "gymnastics",
                App.applicationContext().getString(R.string.foryou_activity_gymnastics),
                false, R.drawable.ic_foryou_activity_gymnastics
            ).apply { headerTitle = "タ" },
            AAPWModel( "diving",
                App.applicationContext().getString(R.string.foryou_activity_diving),
                false, R.drawable.ic_foryou_activity_diving
            ),
            AAPWModel( "dance",
                App.applicationContext().getString(R.string.foryou_activity_dance),
                false, R.drawable.ic_foryou_activity_dance
            ),
            AAPWModel( "taekwondo",
                App.applicationContext().getString(R.string.foryou_activity_taekwondo),
                false, R.drawable.ic_foryou_activity_karate
            ).apply { headerTitle = "テ" },
            AAPWModel( "tennis",
                App.applicationContext().getString(R.string.foryou_activity_tennis),
                false, R.drawable.ic_foryou_activity_tennis

            ),
            AAPWModel( "workout",
                App.applicationContext().getString(R.string.foryou_activity_workout),
                false, R.drawable.ic_foryou_activity_workout

            ).apply { headerTitle = "ト" },
            AAPWModel( "barre",
                App.applicationContext().getString(R.string.foryou_activity_barre),
                false, R.drawable.ic_foryou_activity_barre

            ).apply { headerTitle = "ハ" },
            AAPWModel( "hiking",
                App.applicationContext().getString(R.string.foryou_activity_hiking),
                false, R.drawable.ic_foryou_activity_hiking
            ),
            AAPWModel( "basketball",
                App.applicationContext().getString(R.string.foryou_activity_basketball),
                false, R.drawable.ic_foryou_activity_basketball
            ),
            AAPWModel( "badminton",
                App.applicationContext().getString(R.string.foryou_activity_badminton),
                false, R.drawable.ic_foryou_activity_badminton
            ),
            AAPWModel( "volleyball",
                App.applicationContext().getString(R.string.foryou_activity_volleyball),
                false, R.drawable.ic_foryou_activity_volleyball
            ),
            AAPWModel( "pickleball",
                App.applicationContext().getString(R.string.foryou_activity_pickleball),
                false, R.drawable.ic_foryou_activity_pickleball
            ).apply { headerTitle = "ヒ" },
            AAPWModel( "pilates",
                App.applicationContext().getString(R.string.foryou_activity_pilates),
                false, R.drawable.ic_foryou_activity_pilates
            ),
            AAPWModel( "obstacle course racing",
                App.applicationContext().getString(R.string.foryou_activity_obstacle_course_racing),
                false, R.drawable.ic_foryou_activity_obstacle_course_racing
            ).apply { headerTitle = "フ" },
            AAPWModel( "fencing",
                App.applicationContext().getString(R.string.foryou_activity_fencing),
                false, R.drawable.ic_foryou_activity_fencing
            ),
            AAPWModel( "football",
                App.applicationContext().getString(R.string.foryou_activity_football),
                false, R.drawable.ic_foryou_activity_football
            ),
            AAPWModel( "bowling",
                App.applicationContext().getString(R.string.foryou_activity_bowling),
                false, R.drawable.ic_foryou_activity_bowling

            ).apply { headerTitle = "ホ" },
            AAPWModel( "boxing",
                App.applicationContext().getString(R.string.foryou_activity_boxing),
                false, R.drawable.ic_foryou_activity_boxing
            ),
            AAPWModel( "hockey",
                App.applicationContext().getString(R.string.foryou_activity_hockey),
                false, R.drawable.ic_foryou_activity_hockey
            ),
            AAPWModel( "baseball",
                App.applicationContext().getString(R.string.foryou_activity_baseball),
                false, R.drawable.ic_foryou_activity_baseball
            ).apply { headerTitle = "ヤ" },
            AAPWModel( "yoga",
                App.applicationContext().getString(R.string.foryou_activity_yoga),
                false, R.drawable.ic_foryou_activity_yoga

            ).apply { headerTitle = "ヨ" },
            AAPWModel( "rugby",
                App.applicationContext().getString(R.string.foryou_activity_rugby),
                false, R.drawable.ic_foryou_activity_rugby

            ).apply { headerTitle = "ラ" },
            AAPWModel( "lacrosse",
                App.applicationContext().getString(R.string.foryou_activity_lacrosse),
                false, R.drawable.ic_foryou_activity_lacrosse
            ),
            AAPWModel( "racquetball",
                App.applicationContext().getString(R.string.foryou_activity_racquetball),
                false, R.drawable.ic_foryou_activity_racquetball
            ),
            AAPWModel( "running",
                App.applicationContext().getString(R.string.foryou_activity_running),
                false, R.drawable.ic_foryou_activity_running
            ),
            AAPWModel( "track & field",
                App.applicationContext().getString(R.string.foryou_activity_track_and_field),
                false, R.drawable.ic_foryou_activity_track_and_field

            ).apply { headerTitle = "リ" },
            AAPWModel( "wrestling",
                App.applicationContext().getString(R.string.foryou_activity_wrestling),
                false, R.drawable.ic_foryou_activity_karate

            ).apply { headerTitle = "レ" },
            AAPWModel( "rowing",
                App.applicationContext().getString(R.string.foryou_activity_rowing),
                false, R.drawable.ic_foryou_activity_rowing

            ).apply { headerTitle = "ロ" },



            AAPWModel( "other",
                App.applicationContext().getString(R.string.foryou_activity_other),
                false, R.drawable.ic_foryou_activity_other

            ),

        )
    }

    /**
     * Returns the activity options grouped under Latin capital letters, set as headerTitle on the
     * first entry of each group. There are eighteen headers in ascending order: B, C, D, F, G, H,
     * J, K, L, M, P, Q, R, S, T, W, Y, Z. The letters do not follow the English keys, since
     * lacrosse opens C and tennis opens W, so the order is not English alphabetical. Letters such
     * as A, E and N get no header because no entry carries them.
     */
    fun getAllActivitiesListChinese(): List<AAPWModel>{
        // As in the Japanese list, no-activities heads the list with no header and other closes
        // it, after soccer in the Z group. Group sizes vary. B holds baseball, bowling, jiu-jitsu
        // and squash before lacrosse opens C. Q holds racquetball, equestrian, boxing and hockey
        // before judo opens R. hasDistance is not passed here either, and the header letters are
        // fixed literals that do not depend on locale. The odd placement of the obstacle course
        // racing entry on the same line as barre's closing parenthesis is only layout; it is a
        // separate list element.
        return listOf<AAPWModel>(
                AAPWModel(
                    NO_ACTIVITIES,
                    App.applicationContext().getString(R.string.foryou_activity_no_activities),
                    false, R.drawable.ic_foryou_activity_no_activities
                ),
                AAPWModel(
                    "baseball",
                    App.applicationContext().getString(R.string.foryou_activity_baseball),
                    false, R.drawable.ic_foryou_activity_baseball
                ).apply { headerTitle = "B" },
                AAPWModel(
                    "bowling",
                    App.applicationContext().getString(R.string.foryou_activity_bowling),
                    false, R.drawable.ic_foryou_activity_bowling
                ),
                AAPWModel(
                    "jiu-jitsu",
                    App.applicationContext().getString(R.string.foryou_activity_jiu_jitsu),
                    false, R.drawable.ic_foryou_activity_karate
                ),
                AAPWModel(
                    "squash",
                    App.applicationContext().getString(R.string.foryou_activity_squash),
                    false, R.drawable.ic_foryou_activity_squash
                ),
                AAPWModel(
                    "lacrosse",
                    App.applicationContext().getString(R.string.foryou_activity_lacrosse),
                    false, R.drawable.ic_foryou_activity_lacrosse

                ).apply { headerTitle = "C" },
                AAPWModel(
                    "surfing",
                    App.applicationContext().getString(R.string.foryou_activity_surfing),
                    false, R.drawable.ic_foryou_activity_surfing
                ),
                AAPWModel(
                    "workout",
                    App.applicationContext().getString(R.string.foryou_activity_workout),
                    false, R.drawable.ic_foryou_activity_workout
                ).apply { headerTitle = "D" },
                AAPWModel(
                    "sailing",
                    App.applicationContext().getString(R.string.foryou_activity_sailing),
                    false, R.drawable.ic_foryou_activity_sailing
                ).apply { headerTitle = "F" },
                AAPWModel(
                    "football",
                    App.applicationContext().getString(R.string.foryou_activity_football),
                    false, R.drawable.ic_foryou_activity_football
                ).apply { headerTitle = "G" },
                AAPWModel(
                    "golf",
                    App.applicationContext().getString(R.string.foryou_activity_golf),
                    false, R.drawable.ic_foryou_activity_golf
                ),
                AAPWModel(
                    "snowboarding",
                    App.applicationContext().getString(R.string.foryou_activity_snowboarding),
                    false, R.drawable.ic_foryou_activity_snowboarding

                ).apply { headerTitle = "H" },
                AAPWModel(
                    "skating",
                    App.applicationContext().getString(R.string.foryou_activity_skating),
                    false, R.drawable.ic_foryou_activity_skating

                ),
                AAPWModel(
                    "rowing",
                    App.applicationContext().getString(R.string.foryou_activity_rowing),
                    false, R.drawable.ic_foryou_activity_rowing

                ),
                AAPWModel(
                    "skiing",
                    App.applicationContext().getString(R.string.foryou_activity_skiing),
                    false, R.drawable.ic_foryou_activity_skiing
                ),
                AAPWModel(
                    "crossfit",
                    App.applicationContext().getString(R.string.foryou_activity_crossfit),
                    false, R.drawable.ic_foryou_activity_crossfit
                ),
                AAPWModel(
                    "aerobics",
                    App.applicationContext().getString(R.string.foryou_activity_aerobics),
                    false, R.drawable.ic_foryou_activity_aerobics
                ).apply { headerTitle = "J" },
                AAPWModel(
                    "fencing",
                    App.applicationContext().getString(R.string.foryou_activity_fencing),
                    false, R.drawable.ic_foryou_activity_fencing
                ),
                AAPWModel(
                    "strength & conditioning",
                    App.applicationContext().getString(R.string.foryou_activity_strength_and_conditioning),
                    false, R.drawable.ic_foryou_activity_strength_and_conditioning
                ),
                AAPWModel(
                    "walking",
                    App.applicationContext().getString(R.string.foryou_activity_walking),
                    false, R.drawable.ic_foryou_activity_walking
                ),
                AAPWModel(
                    "weightlifting",
                    App.applicationContext().getString(R.string.foryou_activity_weightlifting),
                    false, R.drawable.ic_foryou_activity_weightlifting
                ),
                AAPWModel(
                    "karate",
                    App.applicationContext().getString(R.string.foryou_activity_karate),
                    false, R.drawable.ic_foryou_activity_karate
                ).apply { headerTitle = "K" },
                AAPWModel(
                    "basketball",
                    App.applicationContext().getString(R.string.foryou_activity_basketball),
                    false, R.drawable.ic_foryou_activity_basketball
                ).apply { headerTitle = "L" },
                AAPWModel(
                    "softball",
                    App.applicationContext().getString(R.string.foryou_activity_softball),
                    false, R.drawable.ic_foryou_activity_softball
                ),
                AAPWModel(
                    "wheelchair",
                    App.applicationContext().getString(R.string.foryou_activity_wheelchair),
                    false, R.drawable.ic_foryou_activity_wheelchair
                ),
                AAPWModel(
                    "meditation",
                    App.applicationContext().getString(R.string.foryou_activity_meditation),
                    false, R.drawable.ic_foryou_activity_meditation

                ).apply { headerTitle = "M" },
                AAPWModel(
                    "stairs",
                    App.applicationContext().getString(R.string.foryou_activity_stairs),
                    false, R.drawable.ic_foryou_activity_stairs

                ).apply { headerTitle = "P" },
                AAPWModel(
                    "volleyball",
                    App.applicationContext().getString(R.string.foryou_activity_volleyball),
                    false, R.drawable.ic_foryou_activity_volleyball
                ),
                AAPWModel(
                    "running",
                    App.applicationContext().getString(R.string.foryou_activity_running),
                    false, R.drawable.ic_foryou_activity_running
                ),
                AAPWModel(
                    "climbing",
                    App.applicationContext().getString(R.string.foryou_activity_climbing),
                    false, R.drawable.ic_foryou_activity_climbing
                ),
                AAPWModel(
                    "pickleball",
                    App.applicationContext().getString(R.string.foryou_activity_pickleball),
                    false, R.drawable.ic_foryou_activity_pickleball
                ),
                AAPWModel( "pilates",
                    App.applicationContext().getString(R.string.foryou_activity_pilates),
                    false, R.drawable.ic_foryou_activity_pilates
                ),
                AAPWModel( "racquetball",
                    App.applicationContext().getString(R.string.foryou_activity_racquetball),
                    false, R.drawable.ic_foryou_activity_racquetball
                ).apply { headerTitle = "Q" },
                AAPWModel( "equestrian",
                    App.applicationContext().getString(R.string.foryou_activity_equestrian),
                    false, R.drawable.ic_foryou_activity_equestrian
                ),
                AAPWModel( "boxing",
                    App.applicationContext().getString(R.string.foryou_activity_boxing),
                    false, R.drawable.ic_foryou_activity_boxing

                ),
                AAPWModel( "hockey",
                    App.applicationContext().getString(R.string.foryou_activity_hockey),
                    false, R.drawable.ic_foryou_activity_hockey

                ),
                AAPWModel( "judo",
                    App.applicationContext().getString(R.string.foryou_activity_judo),
                    false, R.drawable.ic_foryou_activity_karate
                ).apply { headerTitle = "R" },
                AAPWModel( "archery",
                    App.applicationContext().getString(R.string.foryou_activity_archery),
                    false, R.drawable.ic_foryou_activity_archery

                ).apply { headerTitle = "S" },
                AAPWModel( "wrestling",
                    App.applicationContext().getString(R.string.foryou_activity_wrestling),
                    false, R.drawable.ic_foryou_activity_karate,
                ),
                AAPWModel( "taekwondo",
                    App.applicationContext().getString(R.string.foryou_activity_taekwondo),
                    false, R.drawable.ic_foryou_activity_karate

                ).apply { headerTitle = "T" },
                AAPWModel( "track & field",
                    App.applicationContext().getString(R.string.foryou_activity_track_and_field),
                    false, R.drawable.ic_foryou_activity_track_and_field
                ),
                AAPWModel( "diving",
                    App.applicationContext().getString(R.string.foryou_activity_diving),
                    false, R.drawable.ic_foryou_activity_diving
                ),
                AAPWModel( "dance",
                    App.applicationContext().getString(R.string.foryou_activity_dance),
                    false, R.drawable.ic_foryou_activity_dance
                ),
                AAPWModel( "gymnastics",
                    App.applicationContext().getString(R.string.foryou_activity_gymnastics),
                    false, R.drawable.ic_foryou_activity_gymnastics
                ),
                AAPWModel( "hiking",
                    App.applicationContext().getString(R.string.foryou_activity_hiking),
                    false, R.drawable.ic_foryou_activity_hiking
                ),
                AAPWModel( "elliptical",
                    App.applicationContext().getString(R.string.foryou_activity_elliptical),
                    false, R.drawable.ic_foryou_activity_elliptical
                ),
                AAPWModel( "tennis",
                    App.applicationContext().getString(R.string.foryou_activity_tennis),
                    false, R.drawable.ic_foryou_activity_tennis
                ).apply { headerTitle = "W" },
                AAPWModel( "gaming",
                    App.applicationContext().getString(R.string.foryou_activity_gaming),
                    false, R.drawable.ic_foryou_activity_gaming
                ).apply { headerTitle = "Y" },
                AAPWModel( "swimming",
                    App.applicationContext().getString(R.string.foryou_activity_swimming),
                    false, R.drawable.ic_foryou_activity_swimming
                ),
                AAPWModel( "yoga",
                    App.applicationContext().getString(R.string.foryou_activity_yoga),
                    false, R.drawable.ic_foryou_activity_yoga
                ),
                AAPWModel( "badminton",
                    App.applicationContext().getString(R.string.foryou_activity_badminton),
                    false, R.drawable.ic_foryou_activity_badminton
                ),
                AAPWModel( "barre",
                    App.applicationContext().getString(R.string.foryou_activity_barre),
                    false, R.drawable.ic_foryou_activity_barre
                ),             AAPWModel( "obstacle course racing",
                    App.applicationContext().getString(R.string.foryou_activity_obstacle_course_racing),
                    false, R.drawable.ic_foryou_activity_obstacle_course_racing
                ).apply { headerTitle = "Z" },
                AAPWModel( "cycling",
                    App.applicationContext().getString(R.string.foryou_activity_cycling),
                    false, R.drawable.ic_foryou_activity_cycling
                ),
                AAPWModel( "soccer",
                    App.applicationContext().getString(R.string.foryou_activity_soccer),
                    false, R.drawable.ic_foryou_activity_soccer
                ),


                AAPWModel( "other",
                    App.applicationContext().getString(R.string.foryou_activity_other),
                    false, R.drawable.ic_foryou_activity_other

                ),

        )
    }

    /**
     * Returns the activity options with no headerTitle on any entry. The no-activities entry comes
     * first, other comes last, and the rest run from aerobics through yoga. This is the only
     * activity list that passes hasDistance = true, on nine entries: cycling, elliptical,
     * equestrian, hiking, rowing, running, skating, swimming and walking. The rest take the
     * constructor default. A caller that relies on hasDistance must take items from this list,
     * because the same keys in the Japanese and Chinese lists do not pass it.
     */
    fun getAllActivitiesList(): List<AAPWModel>{
        // With fifty-eight entries, this is the largest activity list. Every key found in the
        // Japanese or Chinese list also appears here, including meditation, kickboxing and rugby.
        // It is rebuilt with listOf on each call, so its labels are read from resources at that
        // moment.
        return listOf<AAPWModel>(
            AAPWModel(
                NO_ACTIVITIES,
                App.applicationContext().getString(R.string.foryou_activity_no_activities),
                false, R.drawable.ic_foryou_activity_no_activities
            ),
            AAPWModel(
                "aerobics",
                App.applicationContext().getString(R.string.foryou_activity_aerobics),
                false, R.drawable.ic_foryou_activity_aerobics
            ),
            AAPWModel(
                "archery",
                App.applicationContext().getString(R.string.foryou_activity_archery),
                false, R.drawable.ic_foryou_activity_archery
            ),

            AAPWModel(
                "badminton",
                App.applicationContext().getString(R.string.foryou_activity_badminton),
                false, R.drawable.ic_foryou_activity_badminton
            ),
            AAPWModel(
                "barre",
                App.applicationContext().getString(R.string.foryou_activity_barre),
                false, R.drawable.ic_foryou_activity_barre
            ),
            AAPWModel(
                "baseball",
                App.applicationContext().getString(R.string.foryou_activity_baseball),
                false, R.drawable.ic_foryou_activity_baseball
            ),
            AAPWModel(
                "basketball",
                App.applicationContext().getString(R.string.foryou_activity_basketball),
                false, R.drawable.ic_foryou_activity_basketball
            ),
            AAPWModel(
                "bowling",
                App.applicationContext().getString(R.string.foryou_activity_bowling),
                false, R.drawable.ic_foryou_activity_bowling
            ),
            AAPWModel(
                "boxing",
                App.applicationContext().getString(R.string.foryou_activity_boxing),
                false, R.drawable.ic_foryou_activity_boxing
            ),
            AAPWModel(
                "climbing",
                App.applicationContext().getString(R.string.foryou_activity_climbing),
                false, R.drawable.ic_foryou_activity_climbing
            ),
            AAPWModel(
                "crossfit",
                App.applicationContext().getString(R.string.foryou_activity_crossfit),
                false, R.drawable.ic_foryou_activity_crossfit
            ),
            AAPWModel(
                "cycling",
                App.applicationContext().getString(R.string.foryou_activity_cycling),
                false, R.drawable.ic_foryou_activity_cycling,
                hasDistance = true

            ),
            AAPWModel(
                "dance",
                App.applicationContext().getString(R.string.foryou_activity_dance),
                false, R.drawable.ic_foryou_activity_dance
            ),
            AAPWModel(
                "diving",
                App.applicationContext().getString(R.string.foryou_activity_diving),
                false, R.drawable.ic_foryou_activity_diving
            ),
            AAPWModel(
                "elliptical",
                App.applicationContext().getString(R.string.foryou_activity_elliptical),
                false, R.drawable.ic_foryou_activity_elliptical,
                hasDistance = true
            ),
            AAPWModel(
                "equestrian",
                App.applicationContext().getString(R.string.foryou_activity_equestrian),
                false, R.drawable.ic_foryou_activity_equestrian,
                hasDistance = true
            ),
            AAPWModel(
                "fencing",
                App.applicationContext().getString(R.string.foryou_activity_fencing),
                false, R.drawable.ic_foryou_activity_fencing
            ),
            AAPWModel(
                "football",
                App.applicationContext().getString(R.string.foryou_activity_football),
                false, R.drawable.ic_foryou_activity_football
            ),
            AAPWModel(
                "gaming",
                App.applicationContext().getString(R.string.foryou_activity_gaming),
                false, R.drawable.ic_foryou_activity_gaming
            ),
            AAPWModel(
                "golf",
                App.applicationContext().getString(R.string.foryou_activity_golf),
                false, R.drawable.ic_foryou_activity_golf
            ),
            AAPWModel(
                "gymnastics",
                App.applicationContext().getString(R.string.foryou_activity_gymnastics),
                false, R.drawable.ic_foryou_activity_gymnastics
            ),
            AAPWModel(
                "hiking",
                App.applicationContext().getString(R.string.foryou_activity_hiking),
                false, R.drawable.ic_foryou_activity_hiking,
                hasDistance = true
            ),
            AAPWModel(
                "hockey",
                App.applicationContext().getString(R.string.foryou_activity_hockey),
                false, R.drawable.ic_foryou_activity_hockey
            ),
            AAPWModel(
                "jiu-jitsu",
                App.applicationContext().getString(R.string.foryou_activity_jiu_jitsu),
                false, R.drawable.ic_foryou_activity_karate
            ),
            AAPWModel(
                "judo",
                App.applicationContext().getString(R.string.foryou_activity_judo),
                false, R.drawable.ic_foryou_activity_karate
            ),
            AAPWModel(
                "karate",
                App.applicationContext().getString(R.string.foryou_activity_karate),
                false, R.drawable.ic_foryou_activity_karate
            ),
            AAPWModel(
                "kickboxing",
                App.applicationContext().getString(R.string.foryou_activity_kickboxing),
                false, R.drawable.ic_foryou_activity_kickboxing
            ),
            AAPWModel(
                "lacrosse",
                App.applicationContext().getString(R.string.foryou_activity_lacrosse),
                false, R.drawable.ic_foryou_activity_lacrosse
            ),
            AAPWModel(
                "meditation",
                App.applicationContext().getString(R.string.foryou_activity_meditation),
                false, R.drawable.ic_foryou_activity_meditation
            ),
            AAPWModel( "obstacle course racing",
                App.applicationContext().getString(R.string.foryou_activity_obstacle_course_racing),
                false, R.drawable.ic_foryou_activity_obstacle_course_racing
            ),
            AAPWModel( "pilates",
                App.applicationContext().getString(R.string.foryou_activity_pilates),
                false, R.drawable.ic_foryou_activity_pilates
            ),
            AAPWModel( "pickleball",
                App.applicationContext().getString(R.string.foryou_activity_pickleball),
                false, R.drawable.ic_foryou_activity_pickleball
            ),
            AAPWModel( "racquetball",
                App.applicationContext().getString(R.string.foryou_activity_racquetball),
                false, R.drawable.ic_foryou_activity_racquetball
            ),
            AAPWModel( "rowing",
                App.applicationContext().getString(R.string.foryou_activity_rowing),
                false, R.drawable.ic_foryou_activity_rowing,
                hasDistance = true
            ),
            AAPWModel( "rugby",
                App.applicationContext().getString(R.string.foryou_activity_rugby),
                false, R.drawable.ic_foryou_activity_rugby
            ),
            AAPWModel( "running",
                App.applicationContext().getString(R.string.foryou_activity_running),
                false, R.drawable.ic_foryou_activity_running,
                hasDistance = true
            ),
            AAPWModel( "sailing",
                App.applicationContext().getString(R.string.foryou_activity_sailing),
                false, R.drawable.ic_foryou_activity_sailing
            ),
            AAPWModel( "skating",
                App.applicationContext().getString(R.string.foryou_activity_skating),
                false, R.drawable.ic_foryou_activity_skating,
                hasDistance = true
            ),
            AAPWModel( "skiing",
                App.applicationContext().getString(R.string.foryou_activity_skiing),
                false, R.drawable.ic_foryou_activity_skiing
            ),
            AAPWModel( "snowboarding",
                App.applicationContext().getString(R.string.foryou_activity_snowboarding),
                false, R.drawable.ic_foryou_activity_snowboarding
            ),
            AAPWModel( "soccer",
                App.applicationContext().getString(R.string.foryou_activity_soccer),
                false, R.drawable.ic_foryou_activity_soccer
            ),
            AAPWModel( "softball",
                App.applicationContext().getString(R.string.foryou_activity_softball),
                false, R.drawable.ic_foryou_activity_softball
            ),
            AAPWModel( "squash",
                App.applicationContext().getString(R.string.foryou_activity_squash),
                false, R.drawable.ic_foryou_activity_squash
            ),
            AAPWModel( "stairs",
                App.applicationContext().getString(R.string.foryou_activity_stairs),
                false, R.drawable.ic_foryou_activity_stairs
            ),
            AAPWModel( "strength & conditioning",
                App.applicationContext().getString(R.string.foryou_activity_strength_and_conditioning),
                false, R.drawable.ic_foryou_activity_strength_and_conditioning
            ),
            AAPWModel( "surfing",
                App.applicationContext().getString(R.string.foryou_activity_surfing),
                false, R.drawable.ic_foryou_activity_surfing
            ),
            AAPWModel( "swimming",
                App.applicationContext().getString(R.string.foryou_activity_swimming),
                false, R.drawable.ic_foryou_activity_swimming,
                hasDistance = true
            ),
            AAPWModel( "taekwondo",
                App.applicationContext().getString(R.string.foryou_activity_taekwondo),
                false, R.drawable.ic_foryou_activity_karate,
            ),
            AAPWModel( "tennis",
                App.applicationContext().getString(R.string.foryou_activity_tennis),
                false, R.drawable.ic_foryou_activity_tennis
            ),
            AAPWModel( "track & field",
                App.applicationContext().getString(R.string.foryou_activity_track_and_field),
                false, R.drawable.ic_foryou_activity_track_and_field
            ),
            AAPWModel( "volleyball",
                App.applicationContext().getString(R.string.foryou_activity_volleyball),
                false, R.drawable.ic_foryou_activity_volleyball
            ),
            AAPWModel( "walking",
                App.applicationContext().getString(R.string.foryou_activity_walking),
                false, R.drawable.ic_foryou_activity_walking,
                hasDistance = true
            ),
            AAPWModel( "weightlifting",
                App.applicationContext().getString(R.string.foryou_activity_weightlifting),
                false, R.drawable.ic_foryou_activity_weightlifting
            ),
            AAPWModel( "wheelchair",
                App.applicationContext().getString(R.string.foryou_activity_wheelchair),
                false, R.drawable.ic_foryou_activity_wheelchair
            ),
            AAPWModel( "workout",
                App.applicationContext().getString(R.string.foryou_activity_workout),
                false, R.drawable.ic_foryou_activity_workout
            ),
            AAPWModel( "wrestling",
                App.applicationContext().getString(R.string.foryou_activity_wrestling),
                false, R.drawable.ic_foryou_activity_karate,
            ),

            AAPWModel( "yoga",
                App.applicationContext().getString(R.string.foryou_activity_yoga),
                false, R.drawable.ic_foryou_activity_yoga
            ),
            AAPWModel( "other",
                App.applicationContext().getString(R.string.foryou_activity_other),
                false, R.drawable.ic_foryou_activity_other

            ),

            )
    }

    /**
     * Returns four gender options whose ids are set explicitly and do not follow list position.
     * Female comes first with id 2, Male second with id 1, then Non-binary with 3 and Prefer not
     * to identify with 4. Ids must be mapped through the id field or getGenderByID, not through an
     * index: index 0 here is id 2. No drawable argument is given, so the icon parameter takes its
     * declared default. Unlike the keys in the other lists, these keys start with a capital
     * letter.
     */
    fun getAllGenderList(): List<AAPWModel>{
        // Each call resolves the four onboarding labels afresh. The false third argument matches
        // every other list in this object, and id is passed by name because the icon argument that
        // would come fourth is left out.
        return listOf<AAPWModel>(
            AAPWModel( "Female",
                App.applicationContext().getString(R.string.onboarding_question_gender_female),
                false, id = 2
            ),
            AAPWModel( "Male",
                App.applicationContext().getString(R.string.onboarding_question_gender_male),
                false, id = 1
            ),
            AAPWModel( "Non-binary",
                App.applicationContext().getString(R.string.onboarding_question_gender_non_binary),
                false, id = 3
            ),
            AAPWModel( "Prefer not to identify",
                App.applicationContext().getString(R.string.onboarding_question_gender_prefer_not_to_identify),
                false, id = 4
            ),

            )
    }
    /**
     * Finds the gender option whose id equals genderID by building the full gender list and
     * scanning it in order. For 3 it compares against 2, then 1, then 3, and returns Non-binary on
     * the third check. For any id outside 1 to 4, such as 0 or 5, it returns null, so callers must
     * handle a null result. Each call costs four string lookups and four new models, since nothing
     * is kept between calls.
     */
    fun getGenderByID(genderID: Int): AAPWModel? {
        // forEach is inline, so the return inside its lambda leaves getGenderByID itself rather
        // than only the current iteration.
        getAllGenderList().forEach { model ->
            if (model.id == genderID) {
                // The ids in getAllGenderList are all distinct, so the first match is the only
                // one. If a duplicate id were added, the earlier entry in the list would be
                // returned.
                return model
            }
        }
        // Reached only when none of the four ids matched, after every comparison has been made.
        return null
    }
}
