package com.miravo.ui.onboarding

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.PersonalizationRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.foryou.SupportedActivitiesChallenges
import com.miravo.datarepo.consts.foryou.SupportedSkincareQuestions
import com.miravo.ui.MainActivity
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
import org.junit.Test

/** The question flows, answered on the way to a new device (the answers reach the server), then its tutorial routines. */
class QuestionFlowTest : AppTest() {
    private fun startQuestions(): MainActivity {
        val app = AppDriver.signInNewUser()
        app.tapText(app.getString(R.string.device_type_sleep_mask))
        app.waitFor(R.id.onBoardingIntroFragment)
        app.tap(R.id.btnStart)
        return app
    }

    private fun MainActivity.answer(screen: Int, vararg labels: String) {
        waitFor(screen)
        labels.forEach { tapText(it) }
        tap(R.id.btnContinue)
    }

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

        val answers = savedAnswers()
        assertEquals(listOf(wellness.idType), answers.wellness)
        assertEquals(listOf(activity.idType), answers.activities)
        assertEquals(listOf(pain.idType), answers.pains)
        assertEquals(2, runBlocking { UserDetailRepo.getUserDetails(true).data!!.gender })
    }

    @Test
    fun noPainClearsTheOtherPains() {
        val app = startQuestions()
        val pains = SupportedActivitiesChallenges.getAllPainsList()
        app.answer(R.id.wellnessListFragment, SupportedActivitiesChallenges.getAllWellnessList()[0].displayName)
        app.answer(R.id.activitiesListFragment, SupportedActivitiesChallenges.getAllActivitiesList()[1].displayName)
        app.answer(R.id.painListFragment, pains[1].displayName, pains[2].displayName, pains[0].displayName)
        app.waitFor(R.id.genderListFragment)
        assertEquals(listOf(SupportedActivitiesChallenges.NO_PAIN), savedAnswers().pains)
    }

    @Test
    fun theraFaceAsksTheSkincareQuestionsThenPairs() {
        val app = AppDriver.signInNewUser()
        app.tapText(app.getString(R.string.device_type_theraface))
        app.waitFor(R.id.deviceSelectionFragment)
        app.tapText(app.getString(R.string.device_list_name_theraface))
        app.waitFor(R.id.onBoardingIntroFragment)
        app.tap(R.id.btnStart)
        val goal = SupportedSkincareQuestions.getSkincareGoalList()[0]
        app.answer(R.id.skincareGoalListFragment, goal.displayName)
        app.answer(R.id.skincareConcernListFragment, SupportedSkincareQuestions.getSkincareConcernList()[0].displayName)
        app.answer(R.id.skincareLooksListFragment, SupportedSkincareQuestions.getSkincareLooksList()[0].displayName)
        app.answer(R.id.skincareFocusListFragment, SupportedSkincareQuestions.getSkincareFocusList()[0].displayName)
        app.answer(R.id.genderListFragment, app.getString(R.string.onboarding_question_gender_male))
        // TheraFace is a Bluetooth device: pairing (or its permission screen) comes next.
        AppDriver.waitUntil("pairing") {
            app.nav.currentDestination?.id in listOf(R.id.pairDeviceFragment, R.id.blePermissionFragment)
        }
        assertEquals(listOf(goal.idType), savedAnswers().skincareGoals)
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
        waitUntil("the tutorial routines") { routines.childCount > 0 }
        routines.getChildAt(0).findViewById<View>(R.id.container).performClick()
        assertEquals(NavigationActivity::class.java.name, app.waitForStarted().component!!.className)
    }
}
