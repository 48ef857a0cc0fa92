package com.miravo.datarepo.prefrences.model

import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.utils.apiDateFormatToDate

fun UserDetail.isEligibleForShowDialog(event: UserDetailResponse.Event): Boolean {
  // Active events never qualify. Inactive ones depend on userTarget, and any other target
  // qualifies.
  return if(!event.isActive){
    when(event.metadata.userTarget){
     "old" ->{
      // A null createdAt date gives false. The same instant as startDate counts as neither old nor
      // new.
      createdAt.apiDateFormatToDate()?.before(event.startDate.apiDateFormatToDate()) ?: false
     }
     "new" ->{
      createdAt.apiDateFormatToDate()?.after(event.startDate.apiDateFormatToDate()) ?: false
     }
     else ->{
      true
     }
    }
  }
  else{
    false
  }
}
