package IxriRa

import aws.smithy.kotlin.runtime.time.Instant
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSCredentialsProvider
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Consumer

/**
 * Returns the same stored credentials on every fetch and never calls onError. Nothing here
 * refreshes them, so new ones must be supplied once they expire.
 */
class CustomAWSCredentialsProvider(credentials: LivenessCredentials) : AWSCredentialsProvider<AWSCredentials> {
    val credentials = credentials

    override fun fetchAWSCredentials(onSuccess: Consumer<AWSCredentials>, onError: Consumer<AuthException>) {
        val accessKeyId = credentials.accessKeyId
        val secretAccessKey = credentials.secretAccessKey
        val sessionToken = credentials.sessionToken
        // Instant.fromIso8601 requires expiration to be ISO-8601 text.
        val expiration = credentials.expiration
        // Construct AWSCredentials object
        val awsCredentials = AWSTemporaryCredentials(
            accessKeyId,
            secretAccessKey,
            sessionToken,
            Instant.fromIso8601(expiration)
        )

        // Pass the fetched credentials to the callback
        onSuccess.accept(awsCredentials)
    }
}
