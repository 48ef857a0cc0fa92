// Stand-in for the Firebase KTX entry object that the analytics and dynamic-links extensions hang on.
package com.google.firebase.ktx

object Firebase
