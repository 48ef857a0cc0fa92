/*
 * Describes the full selection tree of a single query that fetches eight root fields side by side:
 * the user profile, device entries, events, actions, onboarding flags, routine preferences,
 * per-device onboarding and attachment preferences. Each root field points at a private list of
 * leaf selections. userDevices and attachmentPreference nest one level deeper, through __devices
 * and the two Attachment lists. The lists are declared child-before-parent because an object's
 * property initializers run top to bottom, and each list must exist before the list that embeds
 * it.
 */
package com.miravo.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.miravo.type.Attachment
import com.miravo.type.AttachmentPreference
import com.miravo.type.CollectionDevice
import com.miravo.type.DeviceOnboarding
import com.miravo.type.GraphQLBoolean
import com.miravo.type.GraphQLInt
import com.miravo.type.GraphQLString
import com.miravo.type.JSON
import com.miravo.type.RoutinePreference
import com.miravo.type.User
import com.miravo.type.UserAction
import com.miravo.type.UserDevices
import com.miravo.type.UserEvents
import com.miravo.type.UserOnboarding

/**
 * Only __root is public; every other list here is private and is reached only through the tree
 * rooted there.
 */
object UserDetailsQuerySelections {
  /**
   * Only email is marked notNull. Every other profile value, including the Boolean flags and the
   * Int gender, may come back null, so readers must treat it as possibly absent.
   */
  private val __user = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "email",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "phoneNumber",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "country",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "preferredLocale",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "isPresetsForFtu",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "isDeviceManageForFtu",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "gender",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "createdAt",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "isHRDataCollectionAllowed",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "currentCountry",
      type = GraphQLString.type
    ).build()
  )

  /**
   * These are the leaf fields for each element of a userDevices entry's devices list. All seven
   * are nullable, including id, so an element cannot be assumed to carry an identifier.
   */
  private val __devices = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "firmwareVersion",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "uuid",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "macAddress",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "modelId",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "manufacturerId",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "mcuId",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * These selections apply to each element of the userDevices list. devices is the only nested
   * object here: it is a nullable list of CollectionDevice whose elements are read with __devices,
   * so an entry and its CollectionDevice items arrive in one response. Every field in this list is
   * nullable.
   */
  private val __userDevices = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "model",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "collectionId",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "deviceName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "firmwareVersion",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "uuid",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "macAddress",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "isDefault",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "routinePreferenceMode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "language",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "modelId",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "manufacturerId",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "mcuId",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "devices",
      type = CollectionDevice.type.list()
    )
    .selections(__devices)
    .build(),
    CompiledField.Builder(
      name = "appVersion",
      type = GraphQLString.type
    ).build()
  )

  /**
   * metadata uses the custom JSON scalar, so its inner structure is not selected field by field
   * here. The other three fields are plain nullable scalars.
   */
  private val __userEvent = listOf(
    CompiledField.Builder(
      name = "eventId",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "metadata",
      type = JSON.type
    ).build(),
    CompiledField.Builder(
      name = "startDate",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "isActive",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * Both values are nullable: npsPopupDate is a String and npsPopupCount is an Int. Neither one is
   * required to be present in the response.
   */
  private val __userAction = listOf(
    CompiledField.Builder(
      name = "npsPopupDate",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "npsPopupCount",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * These are three independent nullable Booleans, so a missing value comes back as null rather
   * than false.
   */
  private val __userOnboarding = listOf(
    CompiledField.Builder(
      name = "gogglesHrDataCollection",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "apwQuestionsDone",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "skincareQuestionsDone",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * There are twelve nullable settings. All of them are Booleans except the two break-period
   * durations, which are Ints. The prefixed and unprefixed variants are separate flat fields, not
   * a nested object, so adding or removing one variant leaves the other untouched.
   */
  private val __routinePreference = listOf(
    CompiledField.Builder(
      name = "stretchEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "breakPeriodEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "breakPeriodDuration",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "soundEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "vibrationEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "theramindEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "ftufCompleted",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "therafaceBreakPeriodDuration",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "therafaceBreakPeriodEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "therafaceSoundEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "therafaceVibrationEnabled",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "therafaceRoutineAudioEnabled",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * deviceId is the only non-null field, so every element of the deviceOnboarding list must carry
   * it. playedTutorial is a nullable list of nullable strings.
   */
  private val __deviceOnboarding = listOf(
    CompiledField.Builder(
      name = "deviceId",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "playedTutorial",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "tutorialDNSA",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * This list selects only the attachments string list. The other Attachment selection below also
   * reads primary, even though both fields share the Attachment type.
   */
  private val __theragun = listOf(
    CompiledField.Builder(
      name = "attachments",
      type = GraphQLString.type.list()
    ).build()
  )

  /**
   * This is the same attachments list plus a nullable primary String.
   */
  private val __recoveryair = listOf(
    CompiledField.Builder(
      name = "attachments",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "primary",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Both fields have type Attachment but are given different selection lists, so one GraphQL type
   * is read here with one field in one place and two fields in the other.
   */
  private val __attachmentPreference = listOf(
    CompiledField.Builder(
      name = "theragun",
      type = Attachment.type
    )
    .selections(__theragun)
    .build(),
    CompiledField.Builder(
      name = "recoveryair",
      type = Attachment.type
    )
    .selections(__recoveryair)
    .build()
  )

  /**
   * Eight sibling root fields are fetched in one request. user and userEvent both bind an argument
   * named timezone to the same timezone variable, so one value sets both. isPushEnable goes only
   * to user. userDevices, userEvent and deviceOnboarding are nullable lists, and the other five
   * root fields are single nullable objects.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "isPushEnable",
        value = CompiledVariable("isPushEnable")
      ).build(),
      CompiledArgument.Builder(
        name = "timezone",
        value = CompiledVariable("timezone")
      ).build()
    ))
    .selections(__user)
    .build(),
    CompiledField.Builder(
      name = "userDevices",
      type = UserDevices.type.list()
    )
    .selections(__userDevices)
    .build(),
    CompiledField.Builder(
      name = "userEvent",
      type = UserEvents.type.list()
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "timezone",
        value = CompiledVariable("timezone")
      ).build()
    ))
    .selections(__userEvent)
    .build(),
    CompiledField.Builder(
      name = "userAction",
      type = UserAction.type
    )
    .selections(__userAction)
    .build(),
    CompiledField.Builder(
      name = "userOnboarding",
      type = UserOnboarding.type
    )
    .selections(__userOnboarding)
    .build(),
    CompiledField.Builder(
      name = "routinePreference",
      type = RoutinePreference.type
    )
    .selections(__routinePreference)
    .build(),
    CompiledField.Builder(
      name = "deviceOnboarding",
      type = DeviceOnboarding.type.list()
    )
    .selections(__deviceOnboarding)
    .build(),
    CompiledField.Builder(
      name = "attachmentPreference",
      type = AttachmentPreference.type
    )
    .selections(__attachmentPreference)
    .build()
  )
}
