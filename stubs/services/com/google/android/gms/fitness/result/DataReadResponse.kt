// Stand-in for Google Fit's history read response.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataSet

class DataReadResponse(val buckets: List<Bucket>, val dataSets: List<DataSet>)
