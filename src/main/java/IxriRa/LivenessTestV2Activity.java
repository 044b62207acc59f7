/*
 * Hosts the liveness screen. It goes full screen, publishes itself as the open liveness activity
 * in the shared global state, and makes sure camera permission is held before showing the liveness
 * view. The view is built from credentials that the launcher put in the intent's "data" bundle.
 * When the view reports results, the activity passes them to the registered listeners and then
 * closes. Permission may already be held in onCreate or arrive later through the permission
 * callback, and both paths lead to the same rendering step.
 */
package IxriRa;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class LivenessTestV2Activity extends AppCompatActivity {

    /**
     * Request code that ties the camera permission answer back to this screen in
     * onRequestPermissionsResult.
     */
    static final int CAMERA_PERMISSION_REQUEST_CODE = 5;

    boolean isCameraGranted = false;
    final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(flags);
        LivenessTestV2GlobalState.activity = this;

        checkCameraPermissionAndProceed();
    }

    private void checkCameraPermissionAndProceed() {
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            isCameraGranted = true;
            renderLivenessView();
        } else {
            Log.d("Permissions CAMERA", "Please allow Camera Permission to proceed");
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    private void renderLivenessView() {
        // Expects a bundle under "data" that holds serializable credentials under "credentials".
        // Without it, bundle is null and the next line cannot read from it.
        Bundle bundle = getIntent().getBundleExtra("data");
        LivenessCredentials credentials = (LivenessCredentials) bundle.getSerializable("credentials");

        // Notifying before finish lets the listeners see the results before the screen goes away.
        // The listeners are cleared after this one call.
        LivenessTestV2View.INSTANCE.setViewContent(this,credentials, testResults -> {
            LivenessTestV2GlobalState.notify(testResults);
            finish();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if no newer instance has replaced it.
        if (LivenessTestV2GlobalState.activity == this) {
            LivenessTestV2GlobalState.activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // Each granted entry renders the view. A denial only logs, and nothing is
                // rendered.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions CAMERA",  "Permission Granted: " + permissions[i]);
                        isCameraGranted = true;
                        renderLivenessView();
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions CAMERA","Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
