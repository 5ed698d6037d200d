// Stand-in for the camera device (harness side): Robolectric's camera hands the picture callback an
// empty array, so this one delivers the bytes of the image file named by the setting camera.image.
package stubs.host;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowStandInCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        byte[] data = null;
        String image = System.getProperty("camera.image");
        if (image != null) {
            try {
                data = Files.readAllBytes(Paths.get(image));
            } catch (IOException e) {
                data = null;
            }
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(data, camera);
        }
    }
}
