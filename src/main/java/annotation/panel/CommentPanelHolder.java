/*
 * Bundles several unrelated helpers that share five untyped Object slots, with behaviour chosen by
 * the int type each constructor sets; what each slot holds depends on the constructor used. One
 * role draws a circular-reveal overlay that setPoint, setColor and setColor2 keep current. Other
 * roles sign login requests and send account choices for the password, email and SMS login
 * fragments, or query an OpenID binder service for an identifier. A type 11 holder hosts a hidden
 * BookmarkFragment, with methods that expand, collapse and filter a bookmark tree, and a type 12
 * holder builds the comment settings popup. Each method casts the slots to what its own
 * constructor stored.
 */
package annotation.panel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.circularreveal.CircularRevealWidget;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.comment.MiscUtils;
import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserToken;
import com.velvera.collabpdf.fragment.AccountActionCallback;
import com.velvera.collabpdf.fragment.AccountResponseHandler;
import com.velvera.collabpdf.fragment.BookmarkFragment;
import com.velvera.collabpdf.fragment.EmailLoginFragment;
import com.velvera.collabpdf.fragment.PasswordLoginFragment;
import com.velvera.collabpdf.fragment.LoginSuccessHandler;
import com.velvera.collabpdf.fragment.SmsLoginFragment;
import com.velvera.collabpdf.ui.ColorRadioButton;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.lorvivo.PdfDocument;

import app.ids.ColorRes;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import app.handlers.MultiClickListener;

import app.comment.ui.BookmarkRenamer;
import app.comment.ui.CommentCheckListener;
import app.comment.ui.RadioCheckedListener;
import app.comment.ui.SeekBarListener;
import app.comment.ui.StepClickListener;
import app.comment.ui.TextLineCountListener;
import app.comment.ui.UnitSpinnerListener;

import openid.OpenIdProxy;
import openid.OpenIdService;

import app.databinding.CommentSettingsBinding;

import measure.MeasureUnits;

import app.dialog.UnitSpinnerAdapter;
import app.dialog.SpinnerSelectListener;

import geometry.GeometryUtils;

import toast.ToastHelper;

import callback.HolderCallback;


import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Implements both ActionCallback interfaces and ViewBinding, so one instance can be handed to the
 * login flows, dialog callbacks or the activity as a binding. Which of these methods give
 * meaningful results depends on the type chosen at construction.
 */
public final class CommentPanelHolder implements ActionCallback, ui.dialog.ActionCallback, ViewBinding {
    /**
     * Role selector, fixed for the life of the object. The constructors here assign 0 (reveal
     * overlay), 9, 10, 11 (bookmark panel) and 12 (settings panel), while the view and fragment
     * constructors take it from the caller. onSuccess, perform, onPrepare and getRoot switch on it
     * and send any unmatched value to their default branch.
     */
    public final int type;
    /**
     * First slot: the reveal widget, the account string for login, the OpenIdService for
     * getOpenId, the DrawingViewActivity for the bookmark panel, the PDFCommentView for the
     * settings panel, or the root layout returned by getRoot.
     */
    public Object source;
    /**
     * Second slot: the View the reveal draws into, the credential or User for login, the cached
     * package name for getOpenId, the FrameLayout placeholder hosting bookmarks, or the
     * PopupWindow of the settings panel.
     */
    public Object holder;
    /**
     * Third slot: the overlay Paint, the extra string or LocalUser list for login, the cached
     * signature hash for getOpenId, the BookmarkFragment, or the ProxyComment being edited.
     */
    public Object data;
    /**
     * Fourth slot: the current RevealInfo (null while no reveal is set), the login response
     * handler, or the CommentSettingsBinding of the settings panel. Type 10 stores a plain new
     * Object here.
     */
    public Object binding;
    /**
     * Fifth slot: the Drawable centred on the reveal, the login fragment whose fields and loading
     * dialog the callbacks use, or the HolderCallback built by the no-argument constructor.
     */
    public Object owner;

    /**
     * Stores a root layout plus child views; getRoot returns the ConstraintLayout for types 7 and
     * 8. Arguments go to the slots in order: the root to source, the second to holder, the two
     * views to data and binding, and the TextView to owner. The parameter names therefore say
     * nothing about what each slot holds.
     */
    public CommentPanelHolder(ConstraintLayout viewTreeObserver, Object motionEvent, View textPaint, View viewInputType, TextView imeOptions, int n) {
        this.type = n;
        this.source = viewTreeObserver;
        this.holder = motionEvent;
        this.data = textPaint;
        this.binding = viewInputType;
        this.owner = imeOptions;
    }

    /**
     * Clears the selected flag on each ColorRadioButton child and leaves other children alone, so
     * a single color can then be marked, as the settings panel does with setSelected(true).
     * Example: a group with three color buttons and one plain RadioButton has the three deselected
     * and the plain one untouched. An empty group does nothing.
     */
    public static void updateRadioButtonSelection(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view = radioGroup.getChildAt(i);
            if (view instanceof ColorRadioButton) {
                view.setSelected(false);
            }
        }
    }

    /**
     * Collapses a bookmark by removing all its descendants from the flat display list, depth
     * first, so children go before their parent. n is the depth from the node the caller started
     * at; only that starting node (n == 0) stays in the list and keeps its expanded flag. Example:
     * for A with child B holding C, the call (A, 0) removes C, then B, and leaves A.
     */
    public static void removeBookmark(ArrayList mList, PdfDocument.Bookmark bookmark, int n) {
        if (bookmark.hasChildren()) {
            for (PdfDocument.Bookmark child : bookmark.children) {
                removeBookmark(mList, child, n + 1);
            }
        }
        // Descendants are marked collapsed as they are removed. ArrayList.remove(Object) drops
        // only the first entry equal to the bookmark, so a second equal entry would stay in the
        // list.
        if (n != 0) {
            bookmark.expanded = false;
            mList.remove(bookmark);
        }
    }

    /**
     * Expands a subtree by appending every descendant in pre-order and setting its expanded flag;
     * the starting bookmark itself is not added. Example: A with children B (holding C) and D
     * appends [B, C, D] after whatever arr already holds.
     */
    public static void collectBookmarks(PdfDocument.Bookmark bookmark, ArrayList arr) {
        for (PdfDocument.Bookmark child : bookmark.children) {
            child.expanded = true;
            arr.add(child);
            collectBookmarks(child, arr);
        }
    }

    /**
     * Receives a value in data, signs it together with the stored strings and starts the login
     * request. The signature is an MD5 digest of a concatenated string, passed through
     * CollabUtil.encryptWithPublicKey. If either step throws, a toast is shown and no request is
     * sent. Type 1 (password fragment) and the default branch (SMS fragment) get the device ID
     * through the owning fragment; type 3 gets it from the given context.
     */
    @Override
    public void onSuccess(Context context, Object data) {
        switch (this.type) {
            case 1: {
                PasswordLoginFragment fragment = (PasswordLoginFragment) this.owner;
                // requireActivity throws IllegalStateException once the fragment is detached, so
                // this callback must arrive while the login screen is still attached.
                String deviceId = CollabUtil.getDeviceId(fragment.requireActivity().getApplicationContext());
                // The request is signed with the MD5 digest of the extra value and both credentials
                String w = data.toString() + (String) this.source + (String) this.holder;
                String signature;
                // Any exception ends the attempt here with a toast, whether it is a missing MD5
                // provider or a failure inside encryptWithPublicKey. The return keeps an unsigned
                // request from being sent.
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    // getBytes() uses the platform default charset, which is UTF-8 on Android, so
                    // non-ASCII credentials are hashed as their UTF-8 bytes.
                    signature = CollabUtil.encryptWithPublicKey(messageDigest.digest(w.getBytes()));
                } catch (Exception exception) {
                    ToastHelper.showToast(context, "无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
                    return;
                }
                // The same value that opens the signed string is also sent as its own argument
                // next to the signature.
                String extra = data.toString();
                // data holds the deviceNo constructor argument cast to String and is passed first.
                // source and holder follow as the account and the credential, and binding receives
                // the response.
                CollabUtil.loginByPassword2(context, (String) this.data, (String) this.source, (String) this.holder, deviceId, extra, signature, (AccountResponseHandler) this.binding);
                return;
            }
            // Type 3 needs no fragment: the device ID comes straight from the passed context, and
            // the error toast is in English.
            case 3: {
                String deviceId = CollabUtil.getDeviceId(context);
                String first = (String) this.source;
                String second = (String) this.holder;
                // For type 3 the signed string also contains the device ID and a fixed literal
                // between the two stored strings. Example: data "e", source "a", device ID "d" and
                // holder "p" give "ead73p". Changing this order changes the digest.
                String w = data.toString() + first + deviceId + "73" + second;
                String signature2;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    signature2 = CollabUtil.encryptWithPublicKey(messageDigest.digest(w.getBytes()));
                } catch (Exception exception) {
                    ToastHelper.showToast(context, "Unable to sign the request data. Please restart the app and try again, or contact customer support.", false);
                    return;
                }
                String extra = data.toString();
                // The device ID already folded into the signature is reused, so the request and
                // its signature carry the same value.
                CollabUtil.loginByPassword2(context, (String) this.data, first, second, deviceId, extra, signature2, (AccountResponseHandler) this.binding);
                return;
            }
            default: {
                // Serves the SMS login fragment. Any type other than 1 and 3 lands here and casts
                // owner to SmsLoginFragment.
                SmsLoginFragment fragment = (SmsLoginFragment) this.owner;
                String deviceId = CollabUtil.getDeviceId(fragment.requireActivity().getApplicationContext());
                // Here the string is data, then source, then holder: data "e", source "a" and
                // holder "p" give the digest input "eap".
                String w = data.toString() + (String) this.source + (String) this.holder;
                String signature;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    signature = CollabUtil.encryptWithPublicKey(messageDigest.digest(w.getBytes()));
                } catch (Exception exception) {
                    ToastHelper.showToast(context, "无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
                    return;
                }
                String extra = data.toString();
                // loginByVerifyCode2 takes holder before source, the reverse of the order used in
                // the signed string.
                CollabUtil.loginByVerifyCode2(context, (String) this.data, (String) this.holder, (String) this.source, deviceId, extra, signature, (AccountResponseHandler) this.binding);
                return;
            }
        }
    }

    /**
     * Sends an account choice. The chosen index is read from a field of the owning fragment and
     * used to pick a LocalUser from the list in data. That user's id goes to
     * CollabUtil.chooseAccount2 along with the User's username and token. The same index also
     * gives the flag: 1 for an index of at least 1, 0 for the first entry. Type 2 serves the
     * password fragment, type 4 the email fragment, and all other types the SMS fragment.
     */
    @Override
    public void perform() {
        switch (this.type) {
            case 2: {
                PasswordLoginFragment fragment = (PasswordLoginFragment) this.owner;
                // Example: agreeState 0 gives flag 0 and the first LocalUser; agreeState 2 gives
                // flag 1 and the third. An index outside the list makes ArrayList.get throw
                // IndexOutOfBoundsException before any request is made.
                int flag = fragment.agreeState >= 1 ? 1 : 0;
                String deviceId = CollabUtil.getDeviceId(fragment.requireActivity().getApplicationContext());
                Context context = fragment.requireContext();
                // holder must be a User whose userToken supplies the username and token sent with
                // the choice.
                UserToken userToken = ((User) this.holder).userToken;
                String username = userToken.username;
                String token = userToken.token;
                int index = fragment.agreeState;
                String id = ((LocalUser) ((ArrayList) this.data).get(index)).id;
                // source is passed as the first string, and binding, cast to
                // AccountActionCallback, receives the result.
                CollabUtil.chooseAccount2(context, (String) this.source, username, token, flag, id, deviceId, (AccountActionCallback) this.binding);
                return;
            }
            case 4: {
                EmailLoginFragment emailLoginFragment1 = (EmailLoginFragment) this.owner;
                // Only the email branch shows a loading dialog here. The isAdded check keeps the
                // same DialogFragment from being shown twice, which the fragment manager rejects.
                if (!emailLoginFragment1.loadingDialog.isAdded()) {
                    emailLoginFragment1.loadingDialog.show(emailLoginFragment1.getChildFragmentManager(), "M");
                }
                int flag = emailLoginFragment1.selectedIndex >= 1 ? 1 : 0;
                String deviceId = CollabUtil.getDeviceId(emailLoginFragment1.requireActivity().getApplicationContext());
                Context context = emailLoginFragment1.requireContext();
                UserToken userToken = ((User) this.holder).userToken;
                String username = userToken.username;
                String token = userToken.token;
                int index = emailLoginFragment1.selectedIndex;
                String id = ((LocalUser) ((ArrayList) this.data).get(index)).id;
                // The email branch hands the response to a LoginSuccessHandler rather than an
                // AccountActionCallback, so for type 4 binding must be built with that type.
                CollabUtil.chooseAccount2(context, (String) this.source, username, token, flag, id, deviceId, (LoginSuccessHandler) this.binding);
                return;
            }
            default: {
                SmsLoginFragment smsLoginFragment1 = (SmsLoginFragment) this.owner;
                // Same flag and index rule, read from the SMS fragment's agreementState.
                int flag = smsLoginFragment1.agreementState >= 1 ? 1 : 0;
                String deviceId = CollabUtil.getDeviceId(smsLoginFragment1.requireActivity().getApplicationContext());
                Context context = smsLoginFragment1.requireContext();
                UserToken userToken = ((User) this.holder).userToken;
                String username = userToken.username;
                String token = userToken.token;
                int index = smsLoginFragment1.agreementState;
                String id = ((LocalUser) ((ArrayList) this.data).get(index)).id;
                CollabUtil.chooseAccount2(context, (String) this.source, username, token, flag, id, deviceId, (AccountActionCallback) this.binding);
                return;
            }
        }
    }

    /**
     * Reads the OUID from the OpenID service for the package name and its signing certificate hash.
     */
    public String getOpenId(Context context) throws RemoteException {
        // The package name is filled in lazily from the caller's own package and cached in holder,
        // so later calls reuse it. A caller can preset another package name before the first call.
        if (TextUtils.isEmpty((String) this.holder)) {
            this.holder = context.getPackageName();
        }
        // The signing-certificate hash is computed once and cached in data; a null or empty value
        // triggers a new computation.
        if (TextUtils.isEmpty((String) this.data)) {
            String packageName = (String) this.holder;
            String sign = null;
            Signature[] signatures;
            try {
                // An unknown package is logged and treated as having no signatures, which leaves
                // the hash null.
                signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
                signatures = null;
            }
            // Only the first signer's certificate is hashed.
            if (signatures != null && signatures.length > 0) {
                byte[] bytes = signatures[0].toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                    if (messageDigest != null) {
                        byte[] digest = messageDigest.digest(bytes);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : digest) {
                            // Each byte becomes two lowercase hex digits. Masking with 0xFF
                            // removes sign extension, OR-ing in 0x100 forces three digits, and the
                            // last two are kept. Example: byte 0x0A gives 0x10A, "10a", then "0a";
                            // byte -1 gives 0x1FF, "1ff", then "ff". A 20-byte SHA-1 digest thus
                            // yields 40 characters.
                            stringBuilder.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                        }
                        sign = stringBuilder.toString();
                    }
                } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                    noSuchAlgorithmException.printStackTrace();
                }
            }
            // When hashing failed this stores null, so the next call tries again.
            this.data = sign;
        }
        OpenIdService openIdService = (OpenIdService) this.source;
        String packageName = (String) this.holder;
        String signature = (String) this.data;
        // The call goes through the proxy's remote binder with a hand-written Parcel.
        OpenIdProxy openId = (OpenIdProxy) openIdService;
        // Both parcels come from the system pool. The finally block recycles them even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String vo;
        try {
            // Parcels carry no field names, so the order of interface token, package name,
            // signature hash and requested key must match what the remote interface reads.
            // Transaction code 1 with flags 0 is a blocking call that returns once the reply is
            // filled.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(signature);
            data.writeString("OUID");
            openId.remote.transact(1, data, reply, 0);
            // readException rethrows any exception the remote side reported, before the result
            // string is read.
            reply.readException();
            vo = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        // A null or empty reply is returned as an empty string, so callers never receive null.
        return TextUtils.isEmpty(vo) ? "" : vo;
    }

    /**
     * Returns source as the root view: a ConstraintLayout for types 7 and 8, and a LinearLayout
     * for every other type. The type 9 holder, whose source is a LinearLayout, falls into the
     * second case.
     */
    @Override
    public View getRoot() {
        switch (this.type) {
            case 7:
                return (ConstraintLayout) this.source;
            case 8:
                return (ConstraintLayout) this.source;
            default:
                return (LinearLayout) this.source;
        }
    }

    /**
     * Dismisses the owning fragment's loading dialog if it is showing: type 1 uses the password
     * fragment, type 3 the email fragment and any other type the SMS fragment. These type numbers
     * differ from those perform uses. dismissAllowingStateLoss lets this run even after the
     * fragment's state was saved, where a plain dismiss would throw.
     */
    @Override
    public void onPrepare() {
        switch (this.type) {
            case 1: {
                PasswordLoginFragment fragment = (PasswordLoginFragment) this.owner;
                if (fragment.loadingDialog.isAdded()) {
                    fragment.loadingDialog.dismissAllowingStateLoss();
                }
                return;
            }
            case 3: {
                EmailLoginFragment fragment = (EmailLoginFragment) this.owner;
                if (fragment.loadingDialog.isAdded()) {
                    fragment.loadingDialog.dismissAllowingStateLoss();
                }
                return;
            }
            default: {
                SmsLoginFragment fragment = (SmsLoginFragment) this.owner;
                if (fragment.loadingDialog.isAdded()) {
                    fragment.loadingDialog.dismissAllowingStateLoss();
                }
                return;
            }
        }
    }

    /**
     * Draws a reveal frame in three layers: the widget's own content via actualDraw, then the
     * scrim paint over the full view bounds, then the optional drawable centred on the reveal
     * centre. setPoint, setColor and setColor2 change the state read here and invalidate the view.
     */
    public void drawOverlay(Canvas canvas) {
        CircularRevealWidget.RevealInfo point = (CircularRevealWidget.RevealInfo) this.binding;
        // flag is true when no reveal is set or when the reveal covers the whole view, which
        // setPoint marks with radius Float.MAX_VALUE. Both outcomes draw the content and the scrim
        // the same way.
        boolean flag = point == null || point.radius == Float.MAX_VALUE;
        Paint paint = (Paint) this.data;
        View view = (View) this.holder;
        if (flag == false) {
            ((CircularRevealWidget) this.source).actualDraw(canvas);
            // A fully transparent scrim, the color the type 0 constructor sets, is skipped, so no
            // rectangle is drawn until setColor2 gives it alpha.
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0F, 0.0F, view.getWidth(), view.getHeight(), paint);
            }
        } else {
            ((CircularRevealWidget) this.source).actualDraw(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0F, 0.0F, view.getWidth(), view.getHeight(), paint);
            }
        }
        Drawable drawable = (Drawable) this.owner;
        // The drawable appears only while a reveal is set, so setPoint(null) hides it too.
        if (drawable != null && (CircularRevealWidget.RevealInfo) this.binding != null) {
            Rect bound = drawable.getBounds();
            // The offsets place the middle of the drawable's bounds on the reveal centre. Example:
            // bounds from 0,0 to 40x40 and centre (100, 200) give dx 80 and dy 180, so the
            // drawable spans 80..120 horizontally and 180..220 vertically.
            float dx = ((CircularRevealWidget.RevealInfo) this.binding).centerX - bound.width() / 2.0f;
            float dy = ((CircularRevealWidget.RevealInfo) this.binding).centerY - bound.height() / 2.0f;
            canvas.translate(dx, dy);
            ((Drawable) this.owner).draw(canvas);
            // The translation is undone so that anything drawn on this canvas afterwards uses the
            // original origin.
            canvas.translate(-dx, -dy);
        }
    }

    /**
     * Re-measures the settings panel and resizes the popup to fit it. With flag true the width is
     * measured unconstrained and the popup takes the content's measured width. With flag false the
     * popup keeps its current width and only the height follows the content. Does nothing when
     * there is no popup.
     */
    public void setPanelWidthAndHeight(boolean flag) {
        PopupWindow window = (PopupWindow) this.holder;
        if (window != null) {
            int measurePanelWidth = window.getWidth();
            ((PopupWindow) this.holder).getHeight();
            int widthMeasureSpec;
            if (flag) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            } else {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measurePanelWidth, View.MeasureSpec.EXACTLY);
            }
            // Height is unconstrained in both modes, so a section that turned visible or gone
            // changes the popup height after this call.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            ((CommentSettingsBinding) this.binding).rootView.measure(widthMeasureSpec, heightMeasureSpec);
            ((PopupWindow) this.holder).update(flag ? ((CommentSettingsBinding) this.binding).rootView.getMeasuredWidth() : measurePanelWidth, ((CommentSettingsBinding) this.binding).rootView.getMeasuredHeight());
        }
    }

    /**
     * Returns a copy of the current reveal info, or null when no reveal is set; the copy keeps
     * callers from changing the stored object. The Float.MAX_VALUE marker set by setPoint is
     * replaced in the copy by GeometryUtils.distanceToFarthestCorner for the centre and the
     * current view size.
     */
    public CircularRevealWidget.RevealInfo setViewSnapPoint() {
        CircularRevealWidget.RevealInfo point = (CircularRevealWidget.RevealInfo) this.binding;
        if (point == null) {
            return null;
        }
        CircularRevealWidget.RevealInfo copy = new CircularRevealWidget.RevealInfo(point);
        if (copy.radius == Float.MAX_VALUE) {
            float centerX = copy.centerX;
            float centerY = copy.centerY;
            View view = (View) this.holder;
            copy.radius = GeometryUtils.distanceToFarthestCorner(centerX, centerY, view.getWidth(), view.getHeight());
        }
        return copy;
    }

    /**
     * Closes the bookmark panel. It queues hiding of the fragment, clears the search text (not
     * submitted, since the flag is false) and focus, hides the placeholder, then commits and
     * restores the toolbar. Menu group 0 becomes visible again and the title container is hidden.
     * For a cloud file the save item is hidden again after the group is shown.
     */
    public void hideBookmarks() {
        DrawingViewActivity activity = (DrawingViewActivity) this.source;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide((BookmarkFragment) this.data);
        BookmarkFragment fragment = (BookmarkFragment) this.data;
        fragment.searchView.setQuery("", false);
        fragment.searchView.clearFocus();
        ((FrameLayout) this.holder).setVisibility(View.GONE);
        // The hide was only queued above. commit schedules it on the main thread, while the
        // container is already gone from the layout.
        transaction.commit();
        activity.binding.toolbar.getMenu().setGroupVisible(0, true);
        activity.binding.topTitleContainer.setVisibility(View.GONE);
        if (activity.hasCloudFile()) {
            activity.binding.toolbar.getMenu().findItem(ViewIds.menu_item_save).setVisible(false);
        }
    }

    /**
     * The view counts as opaque only when the widget itself is opaque and there is either no
     * reveal or one marked as covering the whole view.
     */
    public boolean isOpaque() {
        return ((CircularRevealWidget) this.source).actualIsOpaque() && (this.binding == null || ((CircularRevealWidget.RevealInfo) this.binding).radius == Float.MAX_VALUE);
    }

    /**
     * Prunes a bookmark tree in place for a search and reports whether this bookmark should stay.
     * Children are removed by a BookmarkFilter built with this holder and the query. A node with
     * children left is kept, while a leaf, or a node left without children, stays only if its
     * lowercased title contains str. Only the title is lowercased, so "intro" matches
     * "Introduction" and "Intro" does not. A null title never matches.
     */
    public boolean filterBookmark(PdfDocument.Bookmark bookmark, String str) {
        if (bookmark.hasChildren()) {
            bookmark.children.removeIf(new androidx.window.embedding.BookmarkFilter(2, this, str));
            // A parent whose children were all removed falls back to matching its own title.
            if (!bookmark.hasChildren()) {
                String title = bookmark.title;
                if (title == null || !title.toLowerCase().contains(str)) {
                    return false;
                }
            }
            return true;
        }
        return bookmark.title != null && bookmark.title.toLowerCase().contains(str);
    }

    /**
     * Sets the drawable drawn at the reveal centre (null for none) and redraws.
     */
    public void setColor(Drawable drawable) {
        this.owner = drawable;
        ((View) this.holder).invalidate();
    }

    /**
     * Sets the scrim color painted over the view; a color with zero alpha turns the scrim off in
     * drawOverlay.
     */
    public void setColor2(int color) {
        ((Paint) this.data).setColor(color);
        ((View) this.holder).invalidate();
    }

    /**
     * Updates the reveal circle. null ends the reveal; otherwise the values are copied into the
     * stored RevealInfo, which is created on the first call and mutated afterwards. The radius is
     * then compared with the distance to the view's farthest corner and replaced by
     * Float.MAX_VALUE when it reaches it.
     */
    public void setPoint(CircularRevealWidget.RevealInfo point) {
        View view = (View) this.holder;
        if (point == null) {
            this.binding = null;
        } else {
            CircularRevealWidget.RevealInfo current = (CircularRevealWidget.RevealInfo) this.binding;
            if (current == null) {
                // A copy is stored so later changes to the caller's RevealInfo cannot alter the
                // reveal.
                this.binding = new CircularRevealWidget.RevealInfo(point);
            } else {
                float centerX = point.centerX;
                float centerY = point.centerY;
                float radius = point.radius;
                current.centerX = centerX;
                current.centerY = centerY;
                // The comparison below adds 0.0001, so a radius that falls short of the corner
                // distance only by float rounding still counts as covering the view.
                current.radius = radius;
            }
            // A radius reaching the farthest corner covers the whole view
            if (point.radius + 0.0001f >= GeometryUtils.distanceToFarthestCorner(point.centerX, point.centerY, view.getWidth(), view.getHeight())) {
                ((CircularRevealWidget.RevealInfo) this.binding).radius = Float.MAX_VALUE;
            }
        }
        // The view is invalidated in every case so that a cleared or changed reveal is redrawn.
        view.invalidate();
    }

    /**
     * Shows a line width with one decimal in the default locale, for example 1.5 as "1.5", or as
     * "1,5" where a comma is the decimal separator. The label also gets a TextLineCountListener.
     */
    public void updateLineWidthLabel(float w) {
        ((CommentSettingsBinding) this.binding).tvLineWidthValue.setText(String.format(Locale.getDefault(), "%.1f", w));
        TextView tv2 = ((CommentSettingsBinding) this.binding).tvLineWidthValue;
        tv2.addOnLayoutChangeListener(new TextLineCountListener(this, tv2));
    }

    /**
     * Constructor for the login roles. The fragment becomes owner, the account string source, the
     * credential holder, the Serializable data and the callback binding. perform needs holder to
     * be a User and data an ArrayList of LocalUser, while onSuccess reads both as strings. n
     * selects the fragment branch in onSuccess, perform and onPrepare.
     */
    public CommentPanelHolder(Fragment fragment, String account, Object credential, Serializable deviceNo, ActionCallback onSuccess, int n) {
        this.type = n;
        this.owner = fragment;
        this.source = account;
        this.holder = credential;
        this.data = deviceNo;
        this.binding = onSuccess;
    }

    /**
     * Type 10 holder with empty slots except for a fresh Object in binding and a HolderCallback
     * that receives this instance.
     */
    public CommentPanelHolder() {
        this.type = 10;
        this.source = null;
        this.holder = null;
        this.data = null;
        this.binding = new Object();
        this.owner = new HolderCallback(this);
    }

    /**
     * Bookmark-panel holder. It picks the side placeholder in landscape and the full-screen one
     * otherwise, creates a BookmarkFragment wired to BookmarkRenamer callbacks, and adds it
     * hidden. hideBookmarks later relies on the source, holder and data set here.
     */
    public CommentPanelHolder(DrawingViewActivity activity) {
        this.type = 11;
        this.source = activity;
        if (ToastHelper.isLandscape(activity)) {
            this.holder = activity.binding.placeholderRight;
        } else {
            this.holder = activity.binding.placeholderFull;
        }
        // data is still empty in a new instance, so the fragment is created here, with separate
        // BookmarkRenamer instances as its data and query callbacks.
        if ((BookmarkFragment) this.data == null) {
            BookmarkFragment fragment = new BookmarkFragment();
            this.data = fragment;
            fragment.dataCallback = new BookmarkRenamer(this);
            fragment.queryCallback = new BookmarkRenamer(this);
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Adding and hiding in one transaction keeps the fragment attached but invisible until the
        // panel is opened. The placeholder's id serves as the container id, so the placeholder
        // must have one.
        transaction.add(((FrameLayout) this.holder).getId(), (BookmarkFragment) this.data).hide((BookmarkFragment) this.data).commit();
    }

    /**
     * Type 9 holder that keeps a LinearLayout root for getRoot, plus the second ProgressBar, a
     * LinearLayout and two TextViews in the other slots.
     */
    public CommentPanelHolder(LinearLayout pdfView, ProgressBar listener, ProgressBar listener2, LinearLayout listener3, TextView installablePackageList, TextView requestPermission) {
        this.type = 9;
        this.source = pdfView;
        this.holder = listener2;
        this.data = listener3;
        this.binding = installablePackageList;
        this.owner = requestPermission;
    }

    /**
     * Builds the settings popup for one comment. It inflates the panel layout, binds each required
     * child by id, fills in the sections that apply to the comment, attaches listeners and stores
     * the PopupWindow in holder. Each lookup sets id before its null test, so if any view is
     * missing, control falls out of the nesting to the throw with id naming the missing view.
     */
    public CommentPanelHolder(PDFCommentView commentView, ProxyComment comment) {
        this.type = 12;
        this.source = commentView;
        this.data = comment;
        // Inflated without a parent, so the root's XML layout parameters are dropped; the popup's
        // WRAP_CONTENT sizes and setPanelWidthAndHeight decide its size.
        View root = LayoutInflater.from(commentView.getContext()).inflate(Layout2.panel_setting, null, false);
        int id = ViewIds.calibrate_layout;
        LinearLayout calibrateLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (calibrateLayout != null) {
            id = ViewIds.calibrate_spinner;
            Spinner calibrateSpinner = (Spinner) ViewBindings.findChildViewById(root, id);
            if (calibrateSpinner != null) {
                id = ViewIds.calibrate_title;
                TextView calibrateTitle = (TextView) ViewBindings.findChildViewById(root, id);
                if (calibrateTitle != null) {
                    id = ViewIds.cb_area_m2;
                    AppCompatCheckBox areaM2Checkbox = (AppCompatCheckBox) ViewBindings.findChildViewById(root, id);
                    if (areaM2Checkbox != null) {
                        id = ViewIds.cb_show_unit;
                        AppCompatCheckBox showUnitCheckbox = (AppCompatCheckBox) ViewBindings.findChildViewById(root, id);
                        if (showUnitCheckbox != null) {
                            id = ViewIds.color1;
                            ColorRadioButton color1 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                            if (color1 != null) {
                                id = ViewIds.color10;
                                ColorRadioButton color10 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                if (color10 != null) {
                                    id = ViewIds.color11;
                                    ColorRadioButton color11 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                    if (color11 != null) {
                                        id = ViewIds.color12;
                                        ColorRadioButton color12 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                        if (color12 != null) {
                                            id = ViewIds.color2;
                                            ColorRadioButton color2 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                            if (color2 != null) {
                                                id = ViewIds.color3;
                                                ColorRadioButton color3 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                                if (color3 != null) {
                                                    id = ViewIds.color4;
                                                    ColorRadioButton color4 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                                    if (color4 != null) {
                                                        id = ViewIds.color5;
                                                        ColorRadioButton color5 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                                        if (color5 != null) {
                                                            id = ViewIds.color6;
                                                            ColorRadioButton color6 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                                            if (color6 != null) {
                                                                id = ViewIds.color7;
                                                                ColorRadioButton color7 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                                                if (color7 != null) {
                                                                    id = ViewIds.color8;
                                                                    ColorRadioButton color8 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                                                    if (color8 != null) {
                                                                        id = ViewIds.color9;
                                                                        ColorRadioButton color9 = (ColorRadioButton) ViewBindings.findChildViewById(root, id);
                                                                        if (color9 != null) {
                                                                            id = ViewIds.color_container;
                                                                            LinearLayout colorContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                            if (colorContainer != null) {
                                                                                id = ViewIds.line_width_layout;
                                                                                LinearLayout lineWidthLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                if (lineWidthLayout != null) {
                                                                                    id = ViewIds.line_width_minus;
                                                                                    ImageView lineWidthMinus = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                    if (lineWidthMinus != null) {
                                                                                        id = ViewIds.line_width_plus;
                                                                                        ImageView lineWidthPlus = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                        if (lineWidthPlus != null) {
                                                                                            id = ViewIds.line_width_titile;
                                                                                            TextView lineWidthTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                            if (lineWidthTitle != null) {
                                                                                                id = ViewIds.measurement_container;
                                                                                                LinearLayout measurementContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                if (measurementContainer != null) {
                                                                                                    id = ViewIds.property_container;
                                                                                                    LinearLayout propertyContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                    if (propertyContainer != null) {
                                                                                                        id = ViewIds.radioGroup1;
                                                                                                        RadioGroup radioGroup1 = (RadioGroup) ViewBindings.findChildViewById(root, id);
                                                                                                        if (radioGroup1 != null) {
                                                                                                            id = ViewIds.radioGroup2;
                                                                                                            RadioGroup radioGroup2 = (RadioGroup) ViewBindings.findChildViewById(root, id);
                                                                                                            if (radioGroup2 != null) {
                                                                                                                id = ViewIds.seekbar_line_width;
                                                                                                                SeekBar seekbarLineWidth = (SeekBar) ViewBindings.findChildViewById(root, id);
                                                                                                                if (seekbarLineWidth != null) {
                                                                                                                    id = ViewIds.seekbar_text_height;
                                                                                                                    SeekBar seekbarTextHeight = (SeekBar) ViewBindings.findChildViewById(root, id);
                                                                                                                    if (seekbarTextHeight != null) {
                                                                                                                        id = ViewIds.spinner_precision;
                                                                                                                        Spinner spinnerPrecision = (Spinner) ViewBindings.findChildViewById(root, id);
                                                                                                                        if (spinnerPrecision != null) {
                                                                                                                            id = ViewIds.text_height_layout;
                                                                                                                            LinearLayout textHeightLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                            if (textHeightLayout != null) {
                                                                                                                                id = ViewIds.text_height_minus;
                                                                                                                                ImageView textHeightMinus = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                                                                if (textHeightMinus != null) {
                                                                                                                                    id = ViewIds.text_height_plus;
                                                                                                                                    ImageView textHeightPlus = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                                                                    if (textHeightPlus != null) {
                                                                                                                                        id = ViewIds.text_height_title;
                                                                                                                                        TextView textHeightTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                        if (textHeightTitle != null) {
                                                                                                                                            id = ViewIds.title_measurement;
                                                                                                                                            RadioButton titleMeasurement = (RadioButton) ViewBindings.findChildViewById(root, id);
                                                                                                                                            if (titleMeasurement != null) {
                                                                                                                                                id = ViewIds.title_property;
                                                                                                                                                RadioButton titleProperty = (RadioButton) ViewBindings.findChildViewById(root, id);
                                                                                                                                                if (titleProperty != null) {
                                                                                                                                                    id = ViewIds.title_switcher;
                                                                                                                                                    RadioGroup titleSwitcher = (RadioGroup) ViewBindings.findChildViewById(root, id);
                                                                                                                                                    if (titleSwitcher != null) {
                                                                                                                                                        id = ViewIds.tv_current_page;
                                                                                                                                                        TextView tvCurrentPage = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                        if (tvCurrentPage != null) {
                                                                                                                                                            id = ViewIds.tv_current_page_title;
                                                                                                                                                            TextView tvCurrentPageTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                            if (tvCurrentPageTitle != null) {
                                                                                                                                                                id = ViewIds.tv_line_width_value;
                                                                                                                                                                TextView tvLineWidthValue = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                if (tvLineWidthValue != null) {
                                                                                                                                                                    id = ViewIds.tv_precision;
                                                                                                                                                                    TextView tvPrecision = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                    if (tvPrecision != null) {
                                                                                                                                                                        id = ViewIds.tv_scale;
                                                                                                                                                                        TextView tvScale = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                        if (tvScale != null) {
                                                                                                                                                                            id = ViewIds.tv_scale_value;
                                                                                                                                                                            TextView tvScaleValue = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                            if (tvScaleValue != null) {
                                                                                                                                                                                id = ViewIds.tv_text_height_value;
                                                                                                                                                                                TextView tvTextHeightValue = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                if (tvTextHeightValue != null) {
                                                                                                                                                                                    // The layout root must be a LinearLayout for this
                                                                                                                                                                                    // cast. setPanelWidthAndHeight and
                                                                                                                                                                                    // updateLineWidthLabel later reach the views through
                                                                                                                                                                                    // this binding.
                                                                                                                                                                                    this.binding = new CommentSettingsBinding((LinearLayout) root, calibrateLayout, calibrateSpinner, areaM2Checkbox, showUnitCheckbox, color1, color10, color11, color12, color2, color3, color4, color5, color6, color7, color8, color9, lineWidthLayout, lineWidthMinus, lineWidthPlus, lineWidthTitle, measurementContainer, propertyContainer, radioGroup1, radioGroup2, seekbarLineWidth, seekbarTextHeight, spinnerPrecision, textHeightLayout, textHeightMinus, textHeightPlus, textHeightTitle, titleSwitcher, tvCurrentPage, tvLineWidthValue, tvScaleValue, tvTextHeightValue);
                                                                                                                                                                                    // The panel opens on the property section with the
                                                                                                                                                                                    // measurement section hidden.
                                                                                                                                                                                    propertyContainer.setVisibility(View.VISIBLE);
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).measurementContainer.setVisibility(View.GONE);
                                                                                                                                                                                    // Global settings get the section switcher, the page
                                                                                                                                                                                    // label, the precision spinner, the scale value and
                                                                                                                                                                                    // the two unit checkboxes. A comment's own settings
                                                                                                                                                                                    // hide the switcher.
                                                                                                                                                                                    if (comment.isGlobalSetting()) {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).titleSwitcher.setVisibility(View.VISIBLE);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).titleSwitcher.setOnCheckedChangeListener(new RadioCheckedListener(this, 2));
                                                                                                                                                                                        // getCurrentPage is zero-based, so the label shows
                                                                                                                                                                                        // it plus one: page index 0 is formatted through
                                                                                                                                                                                        // page_x with 1.
                                                                                                                                                                                        int currentPage = commentView.pdfView.getCurrentPage();
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).tvCurrentPage.setText(String.format(Locale.getDefault(), commentView.getContext().getString(Strings.page_x), currentPage + 1));
                                                                                                                                                                                        // The unit code comes from pageSettings.marginLeft
                                                                                                                                                                                        // through MiscUtils.unitCode. Code 7 selects the
                                                                                                                                                                                        // FEET_INCH_UNITS list, and any other code selects
                                                                                                                                                                                        // DECIMAL_UNITS.
                                                                                                                                                                                        int area = MiscUtils.unitCode(comment.pageSettings.marginLeft);
                                                                                                                                                                                        ArrayList<String> measureUnits = new ArrayList<>(Arrays.asList((area == 7 ? MeasureUnits.FEET_INCH_UNITS : MeasureUnits.DECIMAL_UNITS)));
                                                                                                                                                                                        Spinner spinner = ((CommentSettingsBinding)this.binding).spinnerPrecision;
                                                                                                                                                                                        UnitSpinnerAdapter arrayAdapter = new UnitSpinnerAdapter(this, commentView.getContext(), Layout2.spinner_item_property, measureUnits, measureUnits, spinner, 1);
                                                                                                                                                                                        arrayAdapter.setDropDownViewResource(Layout2.spinner_dropdown_item_property);
                                                                                                                                                                                        // A Spinner keeps only its last item-selected
                                                                                                                                                                                        // listener, so this one is replaced by
                                                                                                                                                                                        // SpinnerSelectListener(2, this) after setSelection.
                                                                                                                                                                                        // setSelection picks the stored precision from
                                                                                                                                                                                        // pageSettings.marginBottom, which must be a valid
                                                                                                                                                                                        // index into the list.
                                                                                                                                                                                        spinner.setOnItemSelectedListener(new SpinnerSelectListener(3, arrayAdapter));
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).spinnerPrecision.setAdapter(arrayAdapter);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).spinnerPrecision.setSelection(comment.pageSettings.marginBottom);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).spinnerPrecision.setOnItemSelectedListener(new SpinnerSelectListener(2, this));
                                                                                                                                                                                        // The scale shown is MeasureUnits.factor(unit) times
                                                                                                                                                                                        // comment.calibrate divided by the fixed constant,
                                                                                                                                                                                        // formatted with two decimals in the default locale.
                                                                                                                                                                                        // Pages without a calibration factor show the
                                                                                                                                                                                        // no_calibrate text instead.
                                                                                                                                                                                        double ck = MeasureUnits.factor(area) * comment.calibrate / 0.35277777777777775;
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).tvScaleValue.setText(commentView.getCommentBridge().hasCalibrationFactor(currentPage) ? String.format(Locale.getDefault(), "%.2f", ck) : commentView.getContext().getString(Strings.no_calibrate));
                                                                                                                                                                                        AppCompatCheckBox unitCheck = ((CommentSettingsBinding)this.binding).cbShowUnit;
                                                                                                                                                                                        int showUnit = comment.pageSettings.marginTop;
                                                                                                                                                                                        // marginTop holds the show-unit option. -1 means the
                                                                                                                                                                                        // option does not apply, so the box is unchecked and
                                                                                                                                                                                        // made INVISIBLE, which keeps its space; otherwise
                                                                                                                                                                                        // any non-zero value checks it. The listener is
                                                                                                                                                                                        // attached after the initial setChecked, so filling
                                                                                                                                                                                        // in the box does not fire it.
                                                                                                                                                                                        if (showUnit == -1) {
                                                                                                                                                                                            unitCheck.setChecked(false);
                                                                                                                                                                                            unitCheck.setVisibility(View.INVISIBLE);
                                                                                                                                                                                        } else {
                                                                                                                                                                                            unitCheck.setVisibility(View.VISIBLE);
                                                                                                                                                                                            unitCheck.setChecked(showUnit != 0);
                                                                                                                                                                                        }
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).cbShowUnit.setOnCheckedChangeListener(new CommentCheckListener(0, this));
                                                                                                                                                                                        // marginRight drives the area checkbox by the same
                                                                                                                                                                                        // rule: -1 hides it, 0 leaves it unchecked and any
                                                                                                                                                                                        // other value checks it. CommentCheckListener mode 1
                                                                                                                                                                                        // is attached only afterwards.
                                                                                                                                                                                        AppCompatCheckBox areaCheck = ((CommentSettingsBinding)this.binding).cbAreaM2;
                                                                                                                                                                                        int areaM2 = comment.pageSettings.marginRight;
                                                                                                                                                                                        if (areaM2 == -1) {
                                                                                                                                                                                            areaCheck.setChecked(false);
                                                                                                                                                                                            areaCheck.setVisibility(View.INVISIBLE);
                                                                                                                                                                                        } else {
                                                                                                                                                                                            areaCheck.setVisibility(View.VISIBLE);
                                                                                                                                                                                            areaCheck.setChecked(areaM2 != 0);
                                                                                                                                                                                        }
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).cbAreaM2.setOnCheckedChangeListener(new CommentCheckListener(1, this));
                                                                                                                                                                                    } else {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).titleSwitcher.setVisibility(View.GONE);
                                                                                                                                                                                    }
                                                                                                                                                                                    // The popup is focusable and sized to wrap its
                                                                                                                                                                                    // content; it is kept in holder for
                                                                                                                                                                                    // setPanelWidthAndHeight.
                                                                                                                                                                                    PopupWindow window = new PopupWindow(((CommentSettingsBinding)this.binding).rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                                                                                                                                                                    this.holder = window;
                                                                                                                                                                                    // Touches outside the popup are delivered to it, and
                                                                                                                                                                                    // a focusable PopupWindow with a background
                                                                                                                                                                                    // dismisses itself on such a touch. The background
                                                                                                                                                                                    // is transparent, so only the panel's own drawables
                                                                                                                                                                                    // show.
                                                                                                                                                                                    window.setOutsideTouchable(true);
                                                                                                                                                                                    ((PopupWindow)this.holder).setFocusable(true);
                                                                                                                                                                                    ((PopupWindow)this.holder).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                                                                                                                                    // nolw stays true only if none of the line width,
                                                                                                                                                                                    // text size and calibration sections is shown. In
                                                                                                                                                                                    // that case the line width row is made INVISIBLE
                                                                                                                                                                                    // instead of GONE, so the panel keeps that row's
                                                                                                                                                                                    // space.
                                                                                                                                                                                    boolean nolw = true;
                                                                                                                                                                                    if (comment.hasLineWidth()) {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).lineWidthTitile.setVisibility(View.VISIBLE);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).lineWidthLayout.setVisibility(View.VISIBLE);
                                                                                                                                                                                        nolw = false;
                                                                                                                                                                                        // Tints the track layer of the seek bar white. The
                                                                                                                                                                                        // progress drawable must be a LayerDrawable whose
                                                                                                                                                                                        // background layer is a GradientDrawable, otherwise
                                                                                                                                                                                        // the casts throw.
                                                                                                                                                                                        GradientDrawable d1 = ((GradientDrawable)((LayerDrawable)((CommentSettingsBinding)this.binding).seekbarLineWidth.getProgressDrawable()).findDrawableByLayerId(android.R.id.background));
                                                                                                                                                                                        d1.setColor(commentView.getContext().getColor(ColorRes.white));
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).seekbarLineWidth.setProgress(Math.round(comment.lineWidth * 10.0F));
                                                                                                                                                                                        // Seek bar progress is the width times ten, rounded,
                                                                                                                                                                                        // so one step is 0.1: a width of 2.5 sets progress
                                                                                                                                                                                        // 25. The label shows the width itself with one
                                                                                                                                                                                        // decimal.
                                                                                                                                                                                        updateLineWidthLabel(comment.lineWidth);
                                                                                                                                                                                    } else {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).lineWidthTitile.setVisibility(View.GONE);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).lineWidthLayout.setVisibility(View.GONE);
                                                                                                                                                                                    }
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).seekbarLineWidth.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).lineWidthMinus.setOnClickListener(new StepClickListener(this, 0));
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).lineWidthPlus.setOnClickListener(new StepClickListener(this, 1));

                                                                                                                                                                                    // Text size follows the line width pattern, but the
                                                                                                                                                                                    // seek bar takes textSize directly, one step per
                                                                                                                                                                                    // unit, and the label shows it as an integer. As
                                                                                                                                                                                    // with line width, the seek bar and step listeners
                                                                                                                                                                                    // are attached whether or not the row is visible.
                                                                                                                                                                                    // StepClickListener modes 0 and 1 sit on the line
                                                                                                                                                                                    // width minus and plus buttons, and modes 2 and 3 on
                                                                                                                                                                                    // the text height buttons.
                                                                                                                                                                                    if (comment.hasTextSize()) {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).textHeightTitle.setVisibility(View.VISIBLE);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).textHeightLayout.setVisibility(View.VISIBLE);
                                                                                                                                                                                        nolw = false;
                                                                                                                                                                                        // Same white track tint, with the same cast
                                                                                                                                                                                        // requirements, as the line width seek bar.
                                                                                                                                                                                        GradientDrawable d2 = ((GradientDrawable)((LayerDrawable)((CommentSettingsBinding)this.binding).seekbarTextHeight.getProgressDrawable()).findDrawableByLayerId(android.R.id.background));
                                                                                                                                                                                        d2.setColor(commentView.getContext().getColor(ColorRes.white));
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).seekbarTextHeight.setProgress(comment.textSize);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).tvTextHeightValue.setText(String.valueOf(comment.textSize));
                                                                                                                                                                                        // This label also gets a TextLineCountListener, like
                                                                                                                                                                                        // the line width label.
                                                                                                                                                                                        TextView tv1 = ((CommentSettingsBinding)this.binding).tvTextHeightValue;
                                                                                                                                                                                        tv1.addOnLayoutChangeListener(new TextLineCountListener(this, tv1));
                                                                                                                                                                                    } else {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).textHeightTitle.setVisibility(View.GONE);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).textHeightLayout.setVisibility(View.GONE);
                                                                                                                                                                                    }
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).seekbarTextHeight.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).textHeightMinus.setOnClickListener(new StepClickListener(this, 2));
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).textHeightPlus.setOnClickListener(new StepClickListener(this, 3));
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).radioGroup1.setOnCheckedChangeListener(new RadioCheckedListener(this, 0));
                                                                                                                                                                                    ((CommentSettingsBinding)this.binding).radioGroup2.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));
                                                                                                                                                                                    // The buttons are listed in numeric order, color1 to
                                                                                                                                                                                    // color12, and paired by index with the values
                                                                                                                                                                                    // below. Both arrays hold twelve entries, so every
                                                                                                                                                                                    // loop index is valid for both.
                                                                                                                                                                                    ColorRadioButton[] colors = new ColorRadioButton[]{((CommentSettingsBinding)this.binding).color1, ((CommentSettingsBinding)this.binding).color2, ((CommentSettingsBinding)this.binding).color3, ((CommentSettingsBinding)this.binding).color4, ((CommentSettingsBinding)this.binding).color5, ((CommentSettingsBinding)this.binding).color6, ((CommentSettingsBinding)this.binding).color7, ((CommentSettingsBinding)this.binding).color8,
                                                                                                                                                                                            ((CommentSettingsBinding)this.binding).color9, ((CommentSettingsBinding)this.binding).color10, ((CommentSettingsBinding)this.binding).color11, ((CommentSettingsBinding)this.binding).color12};
                                                                                                                                                                                    // Packed ARGB ints; their position in the array
                                                                                                                                                                                    // decides which button shows which color.
                                                                                                                                                                                    int[] rgb = new int[]{-65536, -13523349, -9743936, -16777216, -8368819, -1000359, -1744255, -14120227, -16711936, -65025, -224506, -15400705};
                                                                                                                                                                                    for (int index = 0; index < colors.length; index++) {
                                                                                                                                                                                        ColorRadioButton crb = colors[index];
                                                                                                                                                                                        // Only an exact ARGB match preselects a button, so a
                                                                                                                                                                                        // comment color outside this set leaves none
                                                                                                                                                                                        // selected.
                                                                                                                                                                                        if (comment.color == rgb[index]) {
                                                                                                                                                                                            crb.setSelected(true);
                                                                                                                                                                                        }
                                                                                                                                                                                        // Each button gets its color for drawing and again
                                                                                                                                                                                        // as its tag, plus a MultiClickListener in mode 9
                                                                                                                                                                                        // that receives this holder and the button.
                                                                                                                                                                                        crb.setColor(rgb[index]);
                                                                                                                                                                                        crb.setTag(rgb[index]);
                                                                                                                                                                                        crb.setOnClickListener(new MultiClickListener(9, this, crb));
                                                                                                                                                                                    }
                                                                                                                                                                                    // The calibration choice appears only for a
                                                                                                                                                                                    // comment's own settings when the comment carries a
                                                                                                                                                                                    // calibration; otherwise the whole calibrate row is
                                                                                                                                                                                    // gone.
                                                                                                                                                                                    if (!comment.isGlobalSetting() && comment.hasCalibrate()) {
                                                                                                                                                                                        // The unit here comes from the first entry of the
                                                                                                                                                                                        // page's other measure settings, read for the
                                                                                                                                                                                        // comment's page index.
                                                                                                                                                                                        int unit = MiscUtils.unitCode(commentView.getCommentBridge().getOtherMeasureSettings(comment.id.pageIndex)[0]);
                                                                                                                                                                                        ArrayList<String> units = new ArrayList<>();
                                                                                                                                                                                        // Same formula as the global scale value, here with
                                                                                                                                                                                        // the page's unit code.
                                                                                                                                                                                        double originalUnit = MeasureUnits.factor(unit) * comment.calibrate / 0.35277777777777775;
                                                                                                                                                                                        String ratio = String.format(Locale.getDefault(), "%.2f", originalUnit);
                                                                                                                                                                                        // Entry 0 is the comment's own ratio and entry 1 the
                                                                                                                                                                                        // current_calibrate label; a ratio of 1.5 lists
                                                                                                                                                                                        // "1.50" and then the label.
                                                                                                                                                                                        units.add(ratio);
                                                                                                                                                                                        units.add(commentView.getContext().getString(Strings.current_calibrate));
                                                                                                                                                                                        Spinner spinner2 = ((CommentSettingsBinding)this.binding).calibrateSpinner;
                                                                                                                                                                                        UnitSpinnerAdapter adapter2 = new UnitSpinnerAdapter(this, ((PDFCommentView) this.source).getContext(), Layout2.spinner_item_property, units, units, spinner2, 1);
                                                                                                                                                                                        adapter2.setDropDownViewResource(Layout2.spinner_dropdown_item_property);
                                                                                                                                                                                        // Replaced by the UnitSpinnerListener set after
                                                                                                                                                                                        // setSelection(0), which receives the unit, the two
                                                                                                                                                                                        // entries and the adapter. Selection 0 starts the
                                                                                                                                                                                        // spinner on the comment's own ratio.
                                                                                                                                                                                        spinner2.setOnItemSelectedListener(new SpinnerSelectListener(3, adapter2));
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).calibrateSpinner.setAdapter(adapter2);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).calibrateSpinner.setSelection(0);
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).calibrateSpinner.setOnItemSelectedListener(new UnitSpinnerListener(this, unit, units, adapter2));
                                                                                                                                                                                        // A visible calibration row counts as content for
                                                                                                                                                                                        // the nolw check.
                                                                                                                                                                                        nolw = false;
                                                                                                                                                                                    } else {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).calibrateLayout.setVisibility(View.GONE);
                                                                                                                                                                                    }
                                                                                                                                                                                    // The line width row was GONE before this point;
                                                                                                                                                                                    // INVISIBLE restores its space with nothing shown in
                                                                                                                                                                                    // it.
                                                                                                                                                                                    if (nolw) {
                                                                                                                                                                                        ((CommentSettingsBinding)this.binding).lineWidthLayout.setVisibility(View.INVISIBLE);
                                                                                                                                                                                    }
                                                                                                                                                                                    // Successful construction ends here. Leaving the
                                                                                                                                                                                    // nesting any other way means a lookup returned
                                                                                                                                                                                    // null.
                                                                                                                                                                                    return;
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id whose lookup failed; getResourceName turns it into a package:type/name
        // string for the message.
        String missingId = root.getResources().getResourceName(id);
        // Construction fails here instead of producing a holder with an incomplete binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Reveal-overlay holder (type 0). The widget is stored both as the ViewGroup in source and as
     * the View in holder, and the scrim Paint goes to data.
     */
    public CommentPanelHolder(CircularRevealWidget layer) {
        this.type = 0;
        this.source = (ViewGroup) layer;
        View view = (View) layer;
        this.holder = view;
        // ViewGroups skip their own drawing by default; clearing willNotDraw lets the widget's
        // draw path run.
        view.setWillNotDraw(false);
        new Path();
        new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // An anti-aliased scrim paint that starts transparent, so drawOverlay paints no rectangle
        // until setColor2 sets a visible color.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.data = paint;
        paint.setColor(Color.TRANSPARENT);
    }
}
