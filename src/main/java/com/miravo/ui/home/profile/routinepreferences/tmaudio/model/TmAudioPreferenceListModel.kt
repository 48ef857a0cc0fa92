package com.miravo.ui.home.profile.routinepreferences.tmaudio.model

/***
 * @property title - title to be displayed in list view
 * @property subTitle - sub title to be displayed in list view
 * @property theramindEnabled - indicates if theramind is enabled
 * **/
data class TmAudioPreferenceListModel(val title: String = "",
                                      val subTitle: String = "",
                                      var theramindEnabled: Boolean = false)
