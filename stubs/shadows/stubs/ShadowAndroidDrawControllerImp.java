// A plain stand-in for the comment engine of the missing native library libCollabPDF: the natives of AndroidDrawControllerImp (the engine's controller peer).
package stubs;

import com.velvera.collabpdf.comment.AndroidDrawControllerImp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native controller is a handle under which the engine keeps the Java controller; the engine
 * maps page points to the screen through it (page2Screen, zoomFactor).
 */
@Implements(AndroidDrawControllerImp.class)
public class ShadowAndroidDrawControllerImp {
    @Implementation
    protected long nativeNewJniController(AndroidDrawControllerImp impl) {
        return CommentEngine.register(impl);
    }

    @Implementation
    protected void nativeDeleteJniController(long nativeController) {
        CommentEngine.releaseController(nativeController);
    }
}
