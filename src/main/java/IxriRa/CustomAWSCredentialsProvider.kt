/*
 * Supplies Amplify with fixed temporary AWS credentials taken from a LivenessCredentials value,
 * converting them synchronously on every fetch.
 */
package IxriRa

import aws.smithy.kotlin.runtime.time.Instant
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSCredentialsProvider
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Consumer

class CustomAWSCredentialsProvider(val credentials: LivenessCredentials) : AWSCredentialsProvider<AWSCredentials> {

    /**
     * Calls onSuccess on the caller's thread before returning; expiration must be an ISO-8601
     * string for Instant.fromIso8601 to parse it.
     */
    override fun fetchAWSCredentials(onSuccess: Consumer<AWSCredentials>, onError: Consumer<AuthException>) {
        // Construct AWSCredentials object
        val awsCredentials = AWSTemporaryCredentials(
            credentials.accessKeyId,
            credentials.secretAccessKey,
            credentials.sessionToken,
            Instant.fromIso8601(credentials.expiration)
        )

        // Pass the fetched credentials to the callback
        onSuccess.accept(awsCredentials)
    }
}
