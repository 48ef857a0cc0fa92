// Stand-in for the AWS SDK's client and service exceptions, as the Cognito stand-in raises them.
package com.amazonaws

open class AmazonClientException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)

open class AmazonServiceException(message: String?) : AmazonClientException(message)
