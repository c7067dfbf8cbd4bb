// A plain stand-in for the comment engine of the missing native library libCollabPDF: the natives of AndroidDrawerImp (the engine's drawer peer).
package stubs;

import com.velvera.collabpdf.comment.AndroidDrawerImp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native drawer is a handle under which the engine keeps the Java drawer; the engine draws
 * through the drawer's own canvas methods (CommentEngine.Painter).
 */
@Implements(AndroidDrawerImp.class)
public class ShadowAndroidDrawerImp {
    @Implementation
    protected long nativeNewJniDrawer(AndroidDrawerImp drawer_imp) {
        return CommentEngine.register(drawer_imp);
    }

    @Implementation
    protected void nativeDeleteJniDrawer(long ptr) {
        CommentEngine.releaseDrawer(ptr);
    }
}
