/*
 * Answers the onboarding question screens for a new user, then reads the answers back from the
 * server and checks which screen follows. startQuestions signs in, picks the sleep mask and starts
 * the intro. answer waits for one question screen, ticks labels in its list and continues, so its
 * calls must follow the app's screen order. savedAnswers fetches what the server holds. The
 * @Before clears cached data so answers kept for one test's user do not reach the next.
 */
package com.miravo.ui.onboarding

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.PersonalizationRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.foryou.SupportedActivitiesChallenges
import com.miravo.datarepo.consts.foryou.SupportedSkincareQuestions
import com.miravo.manager.auth.AuthManager
import com.miravo.ui.MainActivity
import com.miravo.ui.Finger
import com.miravo.ui.NavigationActivity
import com.miravo.ui.auth.AppDriver
import com.miravo.ui.auth.AppTest
import com.miravo.ui.auth.AppDriver.nav
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.tapText
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.ui.auth.AppDriver.waitForStarted
import com.miravo.ui.auth.AppDriver.waitUntil
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The question flows, answered on the way to a new device (the answers reach the server), then its tutorial routines. */
class QuestionFlowTest : AppTest() {
    /** The earlier test's user left as a sign-out has them leave: the answers the app kept for them go too. */
    @Before
    fun previousUserLeft() = AuthManager.clearCachedData()

    /**
     * Leaves the app at the first question screen and returns the same activity, because the
     * question screens are its destinations.
     */
    private fun startQuestions(): MainActivity {
        val app = AppDriver.signInNewUser()
        app.tapText(app.getString(R.string.device_type_sleep_mask))
        app.waitFor(R.id.onBoardingIntroFragment)
        app.tap(R.id.btnStart)
        return app
    }

    /** Ticks each answer's box, swiping the list to its row, then taps Continue. */
    private fun MainActivity.answer(screen: Int, vararg labels: String) {
        // Waits for the screen first, so the list found below belongs to this question and not to
        // the one before it.
        waitFor(screen)
        val list = findViewById<RecyclerView>(R.id.rvActivities)
        for (label in labels) {
            // A function rather than a value, because swiping recycles rows and the row showing
            // the label must be found again after every swipe.
            fun box() = list.children.firstOrNull { row -> row.allViews.any { it is TextView && it.text == label } }
                ?.allViews?.firstOrNull { it is CompoundButton }
            // Searches downward until the list cannot scroll further, then upward. A label above
            // the list's current position is therefore still reached, on the upward pass.
            for (down in listOf(true, false))
                while (box() == null && list.canScrollVertically(if (down) 1 else -1)) Finger.swipe(list, if (down) -1 else 1)
            // Fails with the label's name if neither pass found its row.
            Finger.scrollTo(checkNotNull(box()) { "no \"$label\" in the list" })
            // Looked up again after scrollTo, so the tap reaches the view bound after the scroll.
            Finger.tap(box()!!)
        }
        // Continue is tapped once, after every label in the call has been ticked.
        Finger.tap(findViewById(R.id.btnContinue))
    }

    /**
     * Fetches the answers into a LiveData and polls until a value is set, so a response posted
     * after the call returns is still seen. The double !! fails if the response carries no data.
     */
    private fun savedAnswers(): WAPModel {
        val saved = MutableLiveData<ApiResponse<WAPModel>>()
        runBlocking(Dispatchers.IO) { PersonalizationRepo.getWAPPreferences(saved, true) }
        waitUntil("the saved answers") { saved.value != null }
        return saved.value!!.data!!
    }

    @Test
    fun answersAreSavedAndTheDeviceSetupGoesOn() {
        val app = startQuestions()
        val wellness = SupportedActivitiesChallenges.getAllWellnessList()[0]
        val activity = SupportedActivitiesChallenges.getAllActivitiesList()[3]
        val pain = SupportedActivitiesChallenges.getAllPainsList()[2]
        app.answer(R.id.wellnessListFragment, wellness.displayName)
        app.answer(R.id.activitiesListFragment, activity.displayName)
        app.answer(R.id.painListFragment, pain.displayName)
        app.answer(R.id.genderListFragment, app.getString(R.string.onboarding_question_gender_female))
        // The sleep mask needs no pairing: its tutorial routines come next.
        app.waitFor(R.id.ftuHowToUseFragment)

        // Each list had exactly one ticked answer, so each saved list must hold just that id.
        val answers = savedAnswers()
        assertEquals(listOf(wellness.idType), answers.wellness)
        assertEquals(listOf(activity.idType), answers.activities)
        assertEquals(listOf(pain.idType), answers.pains)
        // Gender is checked on the user details fetched again, not on the preferences model.
        assertEquals(2, runBlocking { UserDetailRepo.getUserDetails(true).data!!.gender })
    }

    @Test
    fun theLastAnswersOfTheLongListsAreReachedAndSaved() {
        val app = startQuestions()
        // takeLast picks the bottom rows, which answer reaches only by swiping. The test stops at
        // the gender screen, by which point the three lists are expected to be saved.
        val wellness = SupportedActivitiesChallenges.getAllWellnessList().takeLast(2)
        val activity = SupportedActivitiesChallenges.getAllActivitiesList().last()
        val pains = SupportedActivitiesChallenges.getAllPainsList().takeLast(2)
        app.answer(R.id.wellnessListFragment, *wellness.map { it.displayName }.toTypedArray())
        app.answer(R.id.activitiesListFragment, activity.displayName)
        app.answer(R.id.painListFragment, *pains.map { it.displayName }.toTypedArray())
        app.waitFor(R.id.genderListFragment)
        val answers = savedAnswers()
        // Compared as ordered lists, so the saved order must match the order of the picks.
        assertEquals(wellness.map { it.idType }, answers.wellness)
        assertEquals(listOf(activity.idType), answers.activities)
        assertEquals(pains.map { it.idType }, answers.pains)
    }

    @Test
    fun noPainClearsTheOtherPains() {
        val app = startQuestions()
        val pains = SupportedActivitiesChallenges.getAllPainsList()
        app.answer(R.id.wellnessListFragment, SupportedActivitiesChallenges.getAllWellnessList()[0].displayName)
        app.answer(R.id.activitiesListFragment, SupportedActivitiesChallenges.getAllActivitiesList()[1].displayName)
        // pains[0] is ticked last, after pains[1] and pains[2]. The assert below expects only
        // NO_PAIN saved, so that tick must clear the other two.
        app.answer(R.id.painListFragment, pains[1].displayName, pains[2].displayName, pains[0].displayName)
        app.waitFor(R.id.genderListFragment)
        assertEquals(listOf(SupportedActivitiesChallenges.NO_PAIN), savedAnswers().pains)
    }

    @Test
    fun theraFaceAsksTheSkincareQuestionsThenPairs() {
        val app = AppDriver.signInNewUser()
        app.tapText(app.getString(R.string.device_type_theraface))
        // This device type shows a device selection screen before the intro.
        app.waitFor(R.id.deviceSelectionFragment)
        app.tapText(app.getString(R.string.device_list_name_theraface))
        app.waitFor(R.id.onBoardingIntroFragment)
        app.tap(R.id.btnStart)
        // The last row of each list, below the screen until the list is swiped.
        val goal = SupportedSkincareQuestions.getSkincareGoalList().last()
        val concern = SupportedSkincareQuestions.getSkincareConcernList().last()
        val looks = SupportedSkincareQuestions.getSkincareLooksList().last()
        app.answer(R.id.skincareGoalListFragment, goal.displayName)
        app.answer(R.id.skincareConcernListFragment, concern.displayName)
        app.answer(R.id.skincareLooksListFragment, looks.displayName)
        app.answer(R.id.skincareFocusListFragment, SupportedSkincareQuestions.getSkincareFocusList().last().displayName)
        app.answer(R.id.genderListFragment, app.getString(R.string.onboarding_question_gender_male))
        // TheraFace is a Bluetooth device: pairing (or its permission screen) comes next.
        AppDriver.waitUntil("pairing") {
            // currentDestination may be null between destinations, and the check then stays false
            // until one of the two screens is current.
            app.nav.currentDestination?.id in listOf(R.id.pairDeviceFragment, R.id.blePermissionFragment)
        }
        val answers = savedAnswers()
        // The concern answer is saved under primaryAreas and the looks answer under skinLook. The
        // focus answer is not checked.
        assertEquals(listOf(goal.idType), answers.skincareGoals)
        assertEquals(listOf(concern.idType), answers.primaryAreas)
        assertEquals(listOf(looks.idType), answers.skinLook)
    }

    @Test
    fun tutorialRoutinesOfTheNewDeviceOpenTheirPlayer() {
        val app = startQuestions()
        app.answer(R.id.wellnessListFragment, SupportedActivitiesChallenges.getAllWellnessList()[0].displayName)
        app.answer(R.id.activitiesListFragment, SupportedActivitiesChallenges.getAllActivitiesList()[1].displayName)
        app.answer(R.id.painListFragment, SupportedActivitiesChallenges.getAllPainsList()[1].displayName)
        app.answer(R.id.genderListFragment, app.getString(R.string.onboarding_question_gender_male))
        app.waitFor(R.id.ftuHowToUseFragment)
        val routines = app.findViewById<RecyclerView>(R.id.rvRoutines)
        // Waits for rows to exist, since the routine list fills after the screen appears.
        waitUntil("the tutorial routines") { routines.childCount > 0 }
        // Clicks the first row's container directly. The player is expected to open as a
        // NavigationActivity.
        routines.getChildAt(0).findViewById<View>(R.id.container).performClick()
        assertEquals(NavigationActivity::class.java.name, app.waitForStarted().component!!.className)
    }
}
