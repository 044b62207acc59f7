/*
 * Stand-in for the face-liveness detector of com.amplifyframework.ui:liveness (camera device and
 * cloud face analysis), which the registries here do not serve. It fetches the session's
 * credentials through the provider it is given and shows the session id and a Start button in the
 * theme's colours; Start reports completion. Credentials that don't arrive, or whose expiration has
 * passed, are reported as an error, as the cloud service would refuse them. No camera, no analysis.
 */
package com.amplifyframework.ui.liveness.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import aws.smithy.kotlin.runtime.time.Instant
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSCredentialsProvider
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.core.Action
import com.amplifyframework.core.Consumer

class FaceLivenessDetectionException(message: String) :
    AmplifyException(message, "Start a new liveness session")

@Composable
fun FaceLivenessDetector(
    sessionId: String,
    region: String,
    credentialsProvider: AWSCredentialsProvider<AWSCredentials>,
    onComplete: Action,
    onError: Consumer<FaceLivenessDetectionException>,
) {
    var ready by remember { mutableStateOf(false) }
    LaunchedEffect(sessionId) {
        credentialsProvider.fetchAWSCredentials({ credentials ->
            if (credentials is AWSTemporaryCredentials && credentials.expiration > Instant.now()) {
                ready = true
            } else {
                onError.accept(FaceLivenessDetectionException("The session's credentials have expired"))
            }
        }, { error ->
            onError.accept(FaceLivenessDetectionException(error.message ?: "No credentials for the session"))
        })
    }
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(sessionId, color = MaterialTheme.colorScheme.onBackground)
        Button(onClick = { onComplete.call() }, enabled = ready) { Text("Start") }
    }
}
