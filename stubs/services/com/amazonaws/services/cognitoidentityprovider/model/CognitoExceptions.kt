// Stand-in for the Cognito user pool's service exceptions, raised by the Cognito stand-in.
package com.amazonaws.services.cognitoidentityprovider.model

import com.amazonaws.AmazonServiceException

/**
 * These carry only a message, with none of the error code or HTTP status that the SDK's
 * AmazonServiceException carries.
 */
class UserNotFoundException(message: String?) : AmazonServiceException(message)
class NotAuthorizedException(message: String?) : AmazonServiceException(message)
class UserNotConfirmedException(message: String?) : AmazonServiceException(message)
class PasswordResetRequiredException(message: String?) : AmazonServiceException(message)
class UsernameExistsException(message: String?) : AmazonServiceException(message)
class InvalidPasswordException(message: String?) : AmazonServiceException(message)
class TooManyRequestsException(message: String?) : AmazonServiceException(message)
class LimitExceededException(message: String?) : AmazonServiceException(message)
class InvalidParameterException(message: String?) : AmazonServiceException(message)
class CodeMismatchException(message: String?) : AmazonServiceException(message)
