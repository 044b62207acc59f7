/*
 * Checks that CustomAWSCredentialsProvider passes the key, secret and token through unchanged as
 * AWSTemporaryCredentials and parses the expiration text into an Instant.
 */
package IxriRa

import aws.smithy.kotlin.runtime.time.Instant
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSTemporaryCredentials
import org.junit.Assert.assertEquals
import org.junit.Test

class CustomAWSCredentialsProviderTest {
    @Test
    fun fetchHandsOnTemporaryCredentialsWithTheParsedExpiration() {
        val credentials = LivenessCredentials().apply {
            accessKeyId = "ASIAKEY"
            secretAccessKey = "secret"
            sessionToken = "session-token"
            expiration = "2030-01-02T03:04:05Z"
        }
        var fetched: AWSCredentials? = null
        // fetched is read right after this call, so the success callback must run synchronously;
        // the error callback rethrows so that a failed fetch fails the test.
        CustomAWSCredentialsProvider(credentials).fetchAWSCredentials({ fetched = it }, { throw it })
        val temporary = fetched as AWSTemporaryCredentials
        assertEquals("ASIAKEY", temporary.accessKeyId)
        assertEquals("secret", temporary.secretAccessKey)
        assertEquals("session-token", temporary.sessionToken)
        // 2030-01-02T03:04:05Z is 1893553445 seconds after the epoch.
        assertEquals(Instant.fromEpochSeconds(1893553445), temporary.expiration)
    }
}
