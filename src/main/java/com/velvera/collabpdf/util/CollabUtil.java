/*
 * Static helpers for an Android app that fall into three groups: file handling, stored account
 * state, and network requests. File helpers copy a shared content or file URI into a private
 * folder keyed by the URI's MD5. They also resolve display names, format sizes and dates, and copy
 * or delete directory trees. Account state lives in the private SharedPreferences file
 * "user_cert": saveAudioSession writes AES-encrypted names and the selected index, and
 * loadUserCert, loadLocalUsers and getSelectedUserIndex read them back. Account requests
 * RSA-encrypt their credentials when they can, set a flag saying whether they did, and enqueue
 * Retrofit calls on callback classes. The static homeRef links saved account changes back to the
 * home screen.
 */
package com.velvera.collabpdf.util;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.account.Ent;
import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.fragment.AccountActionCallback;
import com.velvera.collabpdf.fragment.AccountCallback;
import com.velvera.collabpdf.fragment.AccountResponseHandler;
import com.velvera.collabpdf.fragment.FragmentCallback;
import com.velvera.collabpdf.fragment.PaymentCallback;
import com.velvera.collabpdf.fragment.ProductListCallback;
import com.velvera.collabpdf.network.RetrofitFactory;
import com.velvera.collabpdf.network.api.AccountApi;
import com.velvera.collabpdf.network.api.PurchaseApi;
import com.velvera.collabpdf.network.api.RewardApi;
import com.velvera.collabpdf.network.models.Tracking;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import args.ArgumentHolder;
import app.handlers.HomeActivityCallback;
import app.ids.Strings;
import reward.MemberDialogCallback;
import tasks.ActionRunnable;
import toast.ToastHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every member is static, and being abstract keeps the class from being instantiated directly.
 */
public abstract class CollabUtil {
    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_SHARED = 1;
    public static final int SOURCE_CLOUD = 2;
    public static final int SOURCE_EXTERNAL = 3;

    /**
     * When set, saveAudioSession uses its homeActivity to clear the cloud file view and reload
     * projects after each account save; when null, only preferences are written.
     */
    public static HomeActivityCallback homeRef;

    /**
     * The context must be an AppCompatActivity, otherwise the cast throws ClassCastException after
     * the event has already been logged.
     */
    public static void showVipDialog(Context context) {
        logEvent(Tracking.ShowVipDlg);
        AppCompatActivity activity = (AppCompatActivity) context;
        fetchRewardConfig(new MemberDialogCallback(activity), activity);
    }

    /**
     * 复制Uri指向的文件到应用私有目录
     * 目标目录结构：external/来源authority/Uri的MD5值/文件名
     * @param uri 要复制的文件Uri
     * @return 新文件（failed返回null）
     */
    public static RecentFile copyUriToPrivateDir(Context context, Uri uri) {
        // A null URI returns before any folder is created.
        if (uri == null) return null;

        // 1. 获取当前应用私有目录
        String filesDir = CollabPDFApplication.getRootDir();
        // An empty root means there is no place to copy to, so the method gives up rather than
        // writing relative to the process working directory.
        if (filesDir.isEmpty()) return null;

        // 2. 构建目标目录路径
        File externalDir = new File(filesDir, "external");

        // 3. 获取来源应用包名
        String sourcePackage = uri.getAuthority();
        File sourceDir = (sourcePackage != null)
                ? new File(externalDir, sourcePackage)
                : new File(externalDir, "unknown_source"); // 来源未知

        // 4. 生成Uri的MD5 hash值作为文件夹名
        String uriHash = md5Hex(uri.toString());
        // Hashing the full URI string gives the same 32-character hex folder each time the same
        // URI comes in, and two different sources whose files share a name get separate folders.
        File targetFolder = (uriHash != null)
                ? new File(sourceDir, uriHash)
                : new File(sourceDir, String.valueOf(System.currentTimeMillis()));

        // 5. 创建目录结构（如果不存在）
        if (!targetFolder.exists()) {
            // The mkdirs result is not checked; if the folders cannot be made, opening the part
            // file below throws and the method returns null from the catch.
            boolean ignored = targetFolder.mkdirs();
        }

        // 6. 获取原文件名
        String originalFileName = baseNameOf(resolveFileName(context, uri));
        if (originalFileName == null) return null;

        File targetFile = new File(targetFolder, originalFileName);

        // The existing copy is reused without reading the source again, so repeated opens of the
        // same URI cost no I/O.
        if (targetFile.exists())
            return new RecentFile(targetFile.toURI());

        // 7. 复制文件内容
        // Data goes to a side file first and is renamed only once complete, so an interrupted copy
        // is never returned as the target.
        File partFile = new File(targetFolder, originalFileName + ".part");
        // Any failure here, including a provider that cannot open the stream, lands in the catch,
        // so callers only ever see a finished file or null.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(partFile)) {

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e("c", "copyFileFromUriToPrivateDir: ", e);
            // Removing the partial data lets the next attempt start from an empty part file; the
            // delete result is not needed.
            partFile.delete();
            return null;
        }
        // The rename happens inside one folder; if it fails the method returns null rather than
        // the unfinished part file.
        if (partFile.renameTo(targetFile))
            return new RecentFile(targetFile.toURI());
        return null;
    }

    // 只保留名称中的最后一段，不能作为文件名时返回null
    private static String baseNameOf(String name) {
        // For example "docs/report.pdf" becomes "report.pdf"; "." and ".." are rejected because as
        // file names they would point at the folder itself or its parent.
        if (name == null) return null;
        String base = new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) return null;
        return base;
    }

    public static void openUrlInBrowser(Context context, String url) {
        if (context == null) {
            Log.d("c", "openUrlInBrowser: context is null");
            return;
        }

        // Two attempts are made: a direct start when some activity resolves the intent, then a
        // chooser; a toast covers the case where neither resolves.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // 首先检查是否存在可处理此Intent的应用
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            Log.d("c", "openUrlInBrowser: " + e);
        }

        // 如果没有默认应用，显示应用选择器
        try {
            // The chooser is tried even after an exception in the first attempt, since only a
            // resolved handler or an exception stops the flow.
            Intent chooserIntent = Intent.createChooser(intent, context.getString(Strings.select_browser));
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooserIntent);
                return;
            }
            // 没有可处理的应用
            ToastHelper.showToast(context, Strings.browser_not_found);
        } catch (Exception e) {
            Log.d("c", "openUrlInBrowser: " + e);
            // The exception message is appended directly to the localized failure text.
            ToastHelper.showToast(context,
                    context.getString(Strings.open_link_failed) + e.getMessage(), false);
        }
    }

    // 温馨提示，需要登陆！
    public static void requireLogin(Context context, ValueConsumer callback) {
        // The callback is called with 0 right after the login screen is started, without waiting
        // for the user to log in; checkAuthInfo relies on this to report the missing login.
        ToastHelper.showToast(context, Strings.need_login_in);
        Intent intent = new Intent(context, AccountActivity.class);
        // The value 3 is read by AccountActivity to choose its starting screen.
        intent.putExtra("DirectTo", 3);
        context.startActivity(intent);
        if (callback != null)
            callback.accept(0);
    }

    /**
     * Sources are tried in order: the intent data, then the EXTRA_STREAM extra, then the first
     * ClipData item; later clip items are ignored, and a null intent gives null.
     */
    public static Uri extractIntentUri(Intent intent) {
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
            if (uri == null) {
                // From API 33 the untyped getParcelableExtra is deprecated, so the stream extra is
                // read with the typed form instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
                } else {
                    uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
            }
            if (uri == null) {
                ClipData clipData = intent.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    uri = clipData.getItemAt(0).getUri();
                }
            }
        }
        return uri;
    }

    /**
     * 按当前区域格式解析EditText中的数字，为空或无法解析时返回0
     */
    public static double readDouble(EditText editText) {
        // A null Editable yields 0 without parsing.
        if (editText.getText() == null) {
            return 0;
        }
        double res = 0;
        String doubleStr = editText.getText().toString();
        if (doubleStr != null && !doubleStr.isEmpty()) {
            try {
                // NumberFormat uses the default locale and stops at the first character it cannot
                // read: in a German locale "1.234,5" gives 1234.5, "12abc" gives 12, and "abc"
                // throws and leaves 0.
                Number parsed = NumberFormat.getInstance().parse(doubleStr);
                if (parsed != null) res = parsed.doubleValue();
            } catch (Exception e) {
                Log.e("c", "parseDouble: ", e);
            }
        }
        return res;
    }

    // =====> 保护隐私，对用户名等字段加密解密

    /**
     * 客户端解密数据结构中的字段值（加密后传到服务器的字段包括"username", "staffMobile", "mobile"）
     * @param displayObject 解析完JSON直接传进来，这个方法会对里面的字段值进行解密，调用一次解密所有加密字段
     */
    @SuppressWarnings("unchecked")
    public static void decryptBodyData(Object displayObject) {
        // Input that is not a Map raises ClassCastException, which is logged, and the object is
        // left unchanged.
        if (displayObject == null) return;
        try {
            decryptMapFields((Map<String, Object>) displayObject);
        } catch (Exception e) {
            Log.e("c", "decryptBodyData: ", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static void decryptMapFields(Map<String, Object> displayMap) {
        if (displayMap == null) return;
        for (Iterator<String> it = displayMap.keySet().iterator(); it.hasNext(); ) {
            String key = String.valueOf(it.next());
            Object safe = displayMap.get(key);
            // Only these three key names are treated as encoded, at any depth; any other string
            // value is left alone.
            if ("username".equals(key) || "staffMobile".equals(key) || "mobile".equals(key)) {
                String safeVal = safe != null ? safe.toString() : null;
                if (safeVal != null) {
                    try {
                        String keyStr = CommentModifyBridge.getKey(2);
                        // The modulus digits are stored reversed, so reversing them yields the
                        // decimal string BigInteger expects; encryptRsa builds the same key the
                        // same way.
                        BigInteger module = new BigInteger(new StringBuilder(keyStr).reverse().toString());
                        BigInteger exponent = new BigInteger(CommentModifyBridge.getKey(3));
                        KeyFactory factory = KeyFactory.getInstance("RSA");
                        PublicKey publicKey = factory.generatePublic(new RSAPublicKeySpec(module, exponent));
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        cipher.init(Cipher.DECRYPT_MODE, publicKey);
                        byte[] deStr = cipher.doFinal(Base64.decode(safeVal, Base64.NO_PADDING | Base64.NO_WRAP));
                        // new String without a charset uses the platform default, which is UTF-8
                        // on Android.
                        safeVal = new String(deStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        safeVal = null;
                    }
                }
                // put on a key that already exists replaces the value without a structural change,
                // so the keySet iterator stays valid during the loop.
                displayMap.put(key, safeVal);
            } else if (safe instanceof Map) {
                decryptMapFields((Map<String, Object>) safe);
            } else if (safe instanceof List) {
                decryptListFields((List<Object>) safe);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void decryptListFields(List<Object> displayList) {
        // Lists carry no key names, so only the maps and lists inside them are visited; plain
        // strings in a list are never decoded.
        if (displayList == null || displayList.isEmpty()) return;
        for (int i = 0; i < displayList.size(); i++) {
            Object safe = displayList.get(i);
            if (safe instanceof Map) {
                decryptMapFields((Map<String, Object>) safe);
            } else if (safe instanceof List) {
                decryptListFields((List<Object>) safe);
            }
        }
    }

    /**
     * True only when a stored certificate decodes and a selected index of zero or more was saved.
     */
    public static boolean hasLocalUser(Context context) {
        int userIdx = getSelectedUserIndex(context);
        return userIdx >= 0;
    }

    public static int getLoginStatus(Context context) {
        int userIdx = getSelectedUserIndex(context);
        // Index 0 and the missing case -1 both give 0, and any index of 1 or more gives 1: -1→0,
        // 0→0, 2→1.
        return userIdx < 1 ? 0 : 1;
    }

    public static int getSelectedUserIndex(Context context) {
        // The index is trusted only when the certificate itself loads, so a stale selected_index
        // left beside a cleared or unreadable certificate reads as -1.
        if (loadUserCert(context) == null) return -1;
        SharedPreferences prefs = context.getSharedPreferences("user_cert", Context.MODE_PRIVATE);
        return prefs.getInt("selected_index", -1);
    }

    public static UserCert loadUserCert(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_cert", Context.MODE_PRIVATE);
        String certStr = prefs.getString("user_cert", "");
        // Gson returns null for the empty default string, so a missing preference yields null
        // here.
        UserCert userCert = new Gson().fromJson(certStr, UserCert.class);
        if (userCert == null) return null;
        userCert.username = decryptAes(userCert.username);
        // The username is stored AES-encrypted; if decryptAes fails it returns null, and the whole
        // certificate is treated as absent.
        return userCert.username == null ? null : userCert;
    }

    public static List<LocalUser> loadLocalUsers(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_cert", Context.MODE_PRIVATE);
        // 从 SharedPreferences 获取存储的 JSON 字符串
        String usersStr = prefs.getString("local_users", "");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<LocalUser>>(){}.getType();
        // Gson returns null for the empty string saved at logout, which gives null here.
        List<LocalUser> localUsers = gson.fromJson(usersStr, listType);
        if (localUsers == null) return null;
        for (int i = 0; i < localUsers.size(); i++) {
            localUsers.get(i).name = decryptAes(localUsers.get(i).name);
            // One name that cannot be decrypted discards the whole list rather than returning a
            // partial one.
            if (localUsers.get(i).name == null) {
                return null;
            }
        }
        return localUsers;
    }

    /**
     * 客户端使用AES加密，结果为IV与密文拼接后的Base64字符串
     */
    public static String encryptAes(String plainText) {
        if (plainText == null) return null;
        try {
            // 获取密钥
            String keyStr = CommentModifyBridge.getKey(1);
            byte[] keyBytes = Base64.decode(keyStr, Base64.NO_PADDING | Base64.NO_WRAP);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            // 生成随机初始化向量 (IV)
            byte[] ivBytes = new byte[16];
            SecureRandom random = new SecureRandom();
            // A fresh random IV for each call means the same plaintext encrypts differently every
            // time, so stored values cannot be compared to test equality.
            random.nextBytes(ivBytes);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            // 初始化加密器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            // 使用加密器对字符串进行加密
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));

            // 将 IV 和加密数据合并
            byte[] combined = new byte[ivBytes.length + encryptedBytes.length];
            System.arraycopy(ivBytes, 0, combined, 0, ivBytes.length);
            System.arraycopy(encryptedBytes, 0, combined, ivBytes.length, encryptedBytes.length);

            // 返回加密后的数据
            return Base64.encodeToString(combined, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, which saveAudioSession stores as the field value as it is.
            return null;
        }
    }

    /**
     * Inverse of encryptAes: the first 16 decoded bytes are the IV and the rest is ciphertext,
     * decrypted with the same key.
     */
    public static String decryptAes(String encryptedText) {
        if (encryptedText == null) return null;
        try {
            // 获取密钥
            String keyStr = CommentModifyBridge.getKey(1);
            byte[] keyBytes = Base64.decode(keyStr, Base64.NO_PADDING | Base64.NO_WRAP);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            // 将加密数据解码
            byte[] encryptedBytes = Base64.decode(encryptedText, Base64.NO_PADDING | Base64.NO_WRAP);

            // 提取 IV 和密文
            byte[] ivBytes = new byte[16];
            // Input that decodes to fewer than 16 bytes makes arraycopy throw; the catch turns
            // this, like a wrong key or bad padding, into null.
            System.arraycopy(encryptedBytes, 0, ivBytes, 0, 16);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            // 提取密文
            byte[] cipherText = new byte[encryptedBytes.length - 16];
            System.arraycopy(encryptedBytes, 16, cipherText, 0, cipherText.length);

            // 初始化解密器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // 使用解密器对数据进行解密
            byte[] decryptedBytes = cipher.doFinal(cipherText);

            // 将解密后的字节转换为字符串
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // If the package lookup fails, the empty string set above is returned.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Joins the three fields with commas in the order username, mobile, password, so ("a", "b",
     * "c") encrypts "a,b,c"; a null field becomes the text "null".
     */
    public static String encryptJoined(String username, String mobile, String password) {
        String combo = username + "," + mobile + "," + password;
        String encrypted = CollabUtil.encryptRsa(combo);
        return encrypted;
    }

    /**
     * Encrypts with the RSA public key built from getKey(2) (reversed digits) and getKey(3).
     * PKCS#1 padding limits the input to the modulus size minus 11 bytes, and longer input throws.
     * Every failure returns null, and callers then send their fields in plain form with a flag of
     * 0.
     */
    public static String encryptRsa(String combo) {
        if (combo == null) return null;
        try {
            String keyStr = CommentModifyBridge.getKey(2);
            BigInteger module = new BigInteger(new StringBuilder(keyStr).reverse().toString());
            BigInteger exponent = new BigInteger(CommentModifyBridge.getKey(3));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = factory.generatePublic(new RSAPublicKeySpec(module, exponent));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes without a charset uses the platform default, UTF-8 on Android.
            byte[] encrypted = cipher.doFinal(combo.getBytes());
            return encrypted == null
                    ? ""
                    : Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 使用内置的RSA公钥加密数据，返回Base64字符串
    public static String encryptWithPublicKey(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        BigInteger module = new BigInteger("95837590190548222038227935982778261038025853656670045019996597488874161041799155073962209560089302125494201596131488118365446466691088435666489088068853446680463547241197053469581945532180332806033897845861096571290689010582079522808187748249148854612728260555142300376485791406519841717914841949677199280307", 10);
        BigInteger exponent = new BigInteger("65537", 10);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(module, exponent);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(data);
        // Both encoders produce standard padded Base64 on a single line, so the output is the same
        // on every API level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? java.util.Base64.getEncoder().encodeToString(encrypted)
                : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Saves account state into "user_cert" and then refreshes the home screen if one is
     * registered. A negative selectedIndex clears both stored strings; commit writes
     * synchronously, so loadUserCert and loadLocalUsers see the new values as soon as this
     * returns.
     */
    public static void saveAudioSession(Context context, User user, UserCert userCert, int selectedIndex) {
        SharedPreferences prefs = context.getSharedPreferences("user_cert", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Without an enterprise account, local_users is left as it was, not cleared.
        if (user != null && user.hasEnt) {
            List<LocalUser> localUsers = new ArrayList<>();
            // The personal account always comes first, followed by one entry per enterprise with
            // its staff id, encrypted name and end time.
            localUsers.add(new LocalUser(user.userToken.userId, encryptAes(user.userToken.username), user.endTime));
            for (Ent ent : user.ents) {
                localUsers.add(new LocalUser(ent.staffId, encryptAes(ent.entName), ent.authorityEndTime));
            }
            editor.putString("local_users", new Gson().toJson(localUsers));
        }

        if (userCert != null) {
            // The username is replaced on a new UserCert built from the argument, so the caller's
            // object keeps the plain username.
            UserCert copiedCert = new UserCert(userCert);
            copiedCert.username = encryptAes(copiedCert.username);
            // loadUserCert parses this text with Gson into UserCert, so toString must produce
            // matching JSON.
            editor.putString("user_cert", copiedCert.toString());
        }
        editor.putInt("selected_index", selectedIndex);
        // 退出登陆？
        if (selectedIndex < 0) {
            editor.putString("local_users", "");
            editor.putString("user_cert", "");
        }
        editor.commit();
        if (homeRef != null) {
            HomeActivity theActivity = homeRef.homeActivity;
            // The open project in the cloud file view is dropped before the reload, since it may
            // belong to the previous account.
            if (theActivity.cloudFragment != null && theActivity.cloudFragment.fileFragment != null) {
                theActivity.cloudFragment.fileFragment.setProject(null, null);
            }
            // On the main thread the refresh is handed to the background executor; on any other
            // thread CloudManager is updated directly on the calling thread.
            if (Looper.getMainLooper().isCurrentThread()) {
                HomeActivityCallback refresh = new HomeActivityCallback(theActivity, 0);
                ArgumentHolder holder = new ArgumentHolder(17);
                BackgroundRunner.executor.execute(new ActionRunnable(18, refresh, holder));
            } else {
                CloudManager manager = CloudManager.INSTANCE;
                manager.resetAccountInfo(theActivity.buildAccountInfo());
                manager.refreshProjects();
            }
        }
    }

    public static void loginByPassword2(Context context, String baseUrl, String withName, String pwd, String deviceId,
                                        String deviceBrand, String deviceModel, ActionCallback callback) {
        // If "name,pwd" encrypts, it goes in the first field with an empty password and flag 1;
        // otherwise both are sent as entered with flag 0, and the callback is told which way was
        // used.
        String plainText = withName + "," + pwd;
        String encryptStr = encryptRsa(plainText);
        boolean enc = encryptStr != null;
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .loginByPassword(
                        enc ? encryptStr : withName,
                        enc ? "" : pwd,
                        deviceId, 73,
                        deviceBrand,
                        deviceModel,
                        1,
                        getAppVersionName(context),
                        enc ? 1 : 0)
                .enqueue(new AccountService.PasswordLoginCallback(callback, enc, context));
    }

    public static void loginByVerifyCode2(Context context, String baseUrl, String withName, String code,
                                          String deviceId, String deviceBrand, String deviceModel, AccountResponseHandler handler) {
        String version = getAppVersionName(context);
        // Same pattern as password login, with the verification code in place of the password.
        String plainText = withName + "," + code;
        String encryptStr = encryptRsa(plainText);
        boolean enc = encryptStr != null;
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .loginByVerifyCode(
                        enc ? encryptStr : withName,
                        enc ? "" : code,
                        deviceId, 73,
                        deviceBrand,
                        deviceModel,
                        1,
                        version,
                        enc ? 1 : 0)
                .enqueue(new AccountService.VerifyCodeLoginCallback(handler, enc, context));
    }

    public static void registerAccount(Context context, String baseUrl, String username, String password,
                                       String phone, String verifyCode, String deviceId, String deviceBrand, ActionCallback callback) {
        // encryptJoined takes (username, mobile, password), so the phone is passed second; when
        // encryption works, password and phone are sent empty.
        String result = encryptJoined(username, phone, password);
        boolean enc = result != null;
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .register(
                        enc ? result : username,
                        enc ? "" : password,
                        enc ? "" : phone,
                        verifyCode,
                        73,
                        deviceId,
                        deviceBrand,
                        getAppVersionName(context),
                        enc ? 1 : 0)
                .enqueue(new AccountService.RegisterCallback(callback, enc, context));
    }

    public static void resetPassword(Context context, String baseUrl, String username, String password,
                                     String phone, String verifyCode, String deviceId, String deviceBrand, ActionCallback callback) {
        // Same packing and fallback as registerAccount, sent to the password reset endpoint.
        String result = encryptJoined(username, phone, password);
        boolean enc = result != null;
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .resetPwd(
                        enc ? result : username,
                        enc ? "" : password,
                        enc ? "" : phone,
                        verifyCode,
                        73,
                        deviceId,
                        deviceBrand,
                        getAppVersionName(context),
                        enc ? 1 : 0)
                .enqueue(new AccountService.ResetPasswordCallback(callback, enc, context));
    }

    public static void switchAccount2(Context context, String baseUrl, int userIndex, String token, String refreshToken,
                                      String sn, int userStatus, String deviceId, String deviceBrand, AccountCallback callback) {
        // Only the access token is encrypted; the refresh token is always sent as it is.
        String tokenStr = encryptRsa(token);
        boolean enc = tokenStr != null;
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .switchAccount(
                        userIndex,
                        enc ? tokenStr : token,
                        refreshToken,
                        73,
                        sn,
                        userStatus,
                        deviceId,
                        deviceBrand,
                        enc ? 1 : 0)
                .enqueue(new AccountService.SwitchAccountCallback(callback, enc, context));
    }

    public static void chooseAccount2(Context context, String baseUrl, String token,
                                      String sn, int userStatus, String deviceId, String deviceBrand, ActionCallback callback) {
        // Same token encryption and flag as switchAccount2, without an index or refresh token.
        String tokenStr = encryptRsa(token);
        boolean enc = tokenStr != null;
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .chooseAccount(
                        enc ? tokenStr : token,
                        73,
                        sn,
                        userStatus,
                        deviceId,
                        deviceBrand,
                        enc ? 1 : 0)
                .enqueue(new AccountService.ChooseAccountCallback(callback, enc, context));
    }

    public static void closeAccount2(Context context, String baseUrl, String deviceId, String token, String refreshToken,
                                      AccountActionCallback callback) {
        // The token is encrypted with the same fallback, but the callback here is not given the
        // flag.
        String tokenStr = encryptRsa(token);
        boolean enc = tokenStr != null;
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .closeAccount(
                        deviceId,
                        enc ? tokenStr : token,
                        73,
                        refreshToken,
                        enc ? 1 : 0)
                .enqueue(new AccountService.CloseAccountCallback(callback, context));
    }

    /**
     * Does nothing when the application context is not yet set or no user certificate is stored,
     * so events are only sent for a known user.
     */
    public static void logEvent(int event) {
        Context context = CollabPDFApplication.appContext;
        if (context == null) return;
        UserCert userCert = loadUserCert(context);
        if (userCert == null) return;
        RetrofitFactory
                .getLogClient()
                .create(AccountApi.class)
                .log(
                        userCert.userId,
                        getLoginStatus(context),
                        73,
                        event,
                        getDeviceId(context),
                        26)
                .enqueue(new AccountService.LogCallback());
    }

    public static void fetchAuthInfo(Context context, String baseUrl, String userId, int loginStatus, ActionCallback callback) {
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .getAuthInfo(userId, loginStatus, 73)
                .enqueue(new AccountService.AuthInfoCallback(callback, context));
    }

    public static void authorizeDevice(Context context, String baseUrl, String sn, String userId, String deviceId,
                                       int userStatus, FragmentCallback callback) {
        RetrofitFactory
                .getClient(baseUrl)
                .create(AccountApi.class)
                .authorize(sn, 73, userId, deviceId, userStatus)
                .enqueue(new AccountService.AuthorizeCallback(callback, context));
    }

    public static void fetchProducts(Context context, String baseUrl, ProductListCallback actionCallback) {
        RetrofitFactory
                .getClientNoHeader(baseUrl)
                .create(PurchaseApi.class)
                .getProducts()
                .enqueue(new AccountService.ProductsCallback(actionCallback, context));
    }

    public static void placeOrder(Context context, String baseUrl,
                                  String orderTn, int type, String productNo, String deviceId, PaymentCallback callback) {
        RetrofitFactory
                .getClient(baseUrl)
                .create(PurchaseApi.class)
                .order(orderTn, type, productNo, 73, deviceId, "")
                .enqueue(new AccountService.OrderCallback(callback, context));
    }

    public static void checkAuthInfo(Context context, ValueConsumer callback) {
        // Without a stored certificate the login screen opens and the callback gets 0 at once;
        // otherwise the auth info request answers through the adapter.
        final UserCert userCert = CollabUtil.loadUserCert(context);
        if (userCert == null) {
            CollabUtil.requireLogin(context, callback);
        } else {
            String host = context.getString(Strings.host);
            CollabUtil.fetchAuthInfo(context, host, userCert.userId,
                    CollabUtil.getLoginStatus(context), new ActionCallbackAdapter(callback, 0));
        }
    }

    public static void querySysTime2(Context context, String baseUrl, ActionCallback callback) {
        RetrofitFactory
                .getClientNoHeader(baseUrl)
                .create(AccountApi.class)
                .querySysTime()
                .enqueue(new AccountService.SysTimeCallback(callback, context));
    }

    // 根据存储卷ID获取其根目录
    public static File getStorageRoot(Context context, String storageId) {
        File result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = sm.getStorageVolumes();
            for (StorageVolume volume : volumes) {
                if ("primary".equalsIgnoreCase(storageId) && volume.isPrimary()) {
                    result = volume.getDirectory();
                    break;
                } else if (storageId.equals(volume.getUuid())) {
                    result = volume.getDirectory();
                    break;
                }
            }
        } else {
            if ("primary".equalsIgnoreCase(storageId)) {
                result = Environment.getExternalStorageDirectory();
            } else {
                File f = new File(Environment.getExternalStorageDirectory().getParent() + File.separator + storageId);
                if (f.exists()) result = f;
            }
        }
        return result;
    }

    // 从Uri解析文件名
    public static String resolveFileName(Context pContext, Uri uri) {
        if (pContext == null || uri == null) return "";
        String result = null;
        //处理document uri，此种uri无法直接获取文件名。而是要通过外部存储动态查询
        if (DocumentsContract.isDocumentUri(pContext, uri)) {
            String authority = uri.getAuthority();
            String documentId = DocumentsContract.getDocumentId(uri);
            if (authority != null && documentId != null) {
                try {
                    if ("com.android.externalstorage.documents".equals(authority)) {
                        // 处理外部存储文档
                        String[] split = documentId.split(":", 2);
                        if (split.length == 2) {
                            String storageId = split[0];
                            String relativePath = split[1];
                            File storageDir = getStorageRoot(pContext, storageId);
                            if (storageDir != null) {
                                File documentFile = new File(storageDir, relativePath);
                                result = documentFile.getName();
                            }
                        }
                    } else if ("com.android.providers.media.documents".equals(authority)) {
                        // 处理媒体文档
                        String[] split = documentId.split(":", 2);
                        if (split.length == 2) {
                            String mediaType = split[0];
                            String id = split[1];
                            // The images _ID constant is the shared "_id" column name, so this
                            // selection also works for the video and audio tables.
                            String selection = MediaStore.Images.Media._ID + "=?";
                            String[] selectionArgs = {id};
                            Uri contentUri = null;
                            if ("image".equals(mediaType)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(mediaType)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(mediaType)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            if (contentUri != null) {
                                result = queryDisplayName(pContext, contentUri, selection, selectionArgs);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("c", "Handle DocumentUri error: " + authority, e);
                    result = null;
                }
            }
        }
        // Reached whenever document handling found nothing, including when a lookup failed and was
        // logged.
        if (result == null && "content".equals(uri.getScheme())) {
            try {
                result = queryDisplayName(pContext, uri, null, null);
                if (result == null) {
                    // 尝试其他查询方式
                    if (uri.getAuthority().contains("media")) {
                        // 特殊处理媒体文件
                        String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};
                        try (Cursor cursor = pContext.getContentResolver()
                                .query(uri, projection, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                                if (index != -1) {
                                    result = cursor.getString(index);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("c", "Handle ContentUri error", e);
            }
        }
        if (result == null && "file".equals(uri.getScheme())) {
            // file Uri直接取路径中的文件名
            result = new File(uri.getPath()).getName();
        }
        // The last segment can be null for a URI with no path, in which case null is returned and
        // copyUriToPrivateDir gives up.
        if (result == null) result = uri.getLastPathSegment();
        return result;
    }

    /**
     * Returns the first row's OpenableColumns.DISPLAY_NAME, or null when the query fails, returns
     * no rows or lacks the column. Try-with-resources skips close for a null cursor.
     */
    public static String queryDisplayName(Context context, Uri contentUri, String selection, String[] args) {
        String[] projection = { OpenableColumns.DISPLAY_NAME };
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection,
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index != -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e("c", "Query ContentUri fileName error", e);
        }
        return null;
    }

    /**
     * The id lives in device_id.txt in internal storage and is read back on each call; if reading
     * fails, a new id is generated and overwrites the file.
     */
    public static String getDeviceId(Context context) {
        File deviceIdFile = new File(context.getFilesDir(), "device_id.txt");
        if (deviceIdFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(deviceIdFile))) {
                return reader.readLine();
            } catch (IOException e) {
                Log.e("c", "读取设备ID失败", e);
            }
            return createDeviceId(deviceIdFile);
        } else {
            return createDeviceId(deviceIdFile);
        }
    }

    // ============> 本地缓存帮助方法 ======================

    public static String createDeviceId(File deviceIdFile) {
        String deviceId = UUID.randomUUID().toString();
        try (FileWriter writer = new FileWriter(deviceIdFile)) {
            writer.write(deviceId);
        } catch (IOException e) {
            Log.e("c", "保存设备ID失败", e);
        }
        return deviceId;
    }

    // 返回给定时间所在当天零点的时间戳
    public static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回文件的修改时间（今天/昨天/日期）和大小摘要
     */
    public static String formatFileSummary(File file) {
        if (file == null || !file.exists()) return "";
        StringBuilder sb = new StringBuilder();
        long lastModified = file.lastModified();
        String timeStr = "";
        // lastModified is 0 when the time is unknown, and then only the size is shown.
        if (lastModified > 0) {
            long todayStart = startOfDay(System.currentTimeMillis());
            long fileDayStart = startOfDay(lastModified);
            // Rounding absorbs daylight-saving days: 23 hours between midnights is 0.958 of a day
            // and rounds to 1. A future date gives a negative difference and falls to the full
            // date.
            long dayDiff = Math.round((todayStart - fileDayStart) / (double) (24 * 60 * 60 * 1000));
            if (dayDiff == 0) {
                timeStr = CollabPDFApplication.appContext.getString(Strings.today) +
                        new SimpleDateFormat(" HH:mm", Locale.getDefault()).format(new Date(lastModified));
            } else if (dayDiff == 1) {
                timeStr = CollabPDFApplication.appContext.getString(Strings.yesterday) +
                        new SimpleDateFormat(" HH:mm", Locale.getDefault()).format(new Date(lastModified));
            } else {
                timeStr = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(lastModified));
            }
        }
        sb.append(timeStr);
        // Directories are sized recursively, since File.length is not their content size.
        sb.append("   ").append(formatFileSize(file.isDirectory() ? getFolderSize(file) : file.length()));
        return sb.toString();
    }

    /**
     * 计算文件夹大小
     * @param folder 目标文件夹
     * @return 总大小（字节）
     */
    public static long getFolderSize(File folder) {
        // 参数校验
        if (folder == null || !folder.exists() || !folder.isDirectory()) {
            return 0;
        }

        // 获取文件夹内容
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }

        long totalSize = 0;
        for (File file : files) {
            try {
                if (file.isFile()) {
                    // 文件：累加文件大小
                    totalSize += file.length();
                } else if (file.isDirectory()) {
                    // 文件夹：递归计算
                    long subFolderSize = getFolderSize(file);
                    if (subFolderSize == -1) {
                        return 0;
                    }
                    totalSize += subFolderSize;
                }
            } catch (SecurityException e) {
                Log.e("c", "getFolderSize: " + e);
            }
        }

        return totalSize;
    }

    // 格式化文件尺寸显示
    public static String formatFileSize(long size) {
        if (size < 1024) return size + " B";
        int exp = (int) (Math.log(size) / Math.log(1024));
        String pre = "KMGTPE".charAt(exp-1) + "B";
        return String.format("%.1f %s", size / Math.pow(1024, exp), pre);
    }

    public static String getAutoSaveAction(Context context) {
        // Derived from the package name, so senders and receivers in the same app build the same
        // action string.
        return context.getPackageName() + ".AUTO_SAVE";
    }

    /**
     * Overwrites any existing target and creates missing parent folders. It returns false when the
     * source is missing or not a regular file, when the parent cannot be created, or on any I/O
     * error.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File sourceFile = new File(oldPath);
            File targetFile = new File(newPath);

            if (!sourceFile.exists() || !sourceFile.isFile()) {
                Log.e("c", "copyFile 源文件不存在或者不是文件:" + oldPath);
                return false;
            }

            File parentDir = targetFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    Log.e("c", "copyFile 创建目标文件夹失败");
                    return false;
                }
            }

            try (FileInputStream fis = new FileInputStream(sourceFile);
                 FileOutputStream fos = new FileOutputStream(targetFile, false)) {

                byte[] buffer = new byte[81920];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();
            }
            return true;
        } catch (IOException e) {
            Log.e("c", "copyFile 异常:" + e.getMessage(), e);
            return false;
        }
    }

    // 计算字符串的MD5十六进制值，不支持MD5时返回原字符串
    public static String md5Hex(String key) {
        String MD5 = "MD5";
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance(MD5);
            // 计算后获得字节数组
            byte[] bytes = md.digest(key.getBytes());
            // 把数组每一字节换成16进制连成md5字符串
            StringBuilder builder = new StringBuilder();
            for (byte aByte : bytes) {
                int val = ((int) aByte) & 0xff;
                String hexValue = Integer.toHexString(val);
                if (hexValue.length() == 1) {
                    builder.append("0");
                }
                builder.append(hexValue);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Utils", "generateMD5: Not Support MD5", e);
            return key;
        }
    }

    /**
     * Copies the tree depth first and overwrites existing files. It stops at the first failure and
     * returns false, leaving whatever was already copied in place.
     */
    public static boolean copyDirectory(String sourceDir, String targetDir) {
        File source = new File(sourceDir);
        File target = new File(targetDir);
        if (!source.exists() || !source.isDirectory()) {
            return false;
        }
        if (!target.exists()) {
            if (!target.mkdirs()) {
                Log.e("c", "创建目标文件夹失败: " + targetDir);
                return false;
            }
        }
        File[] allFiles = source.listFiles();
        if (allFiles == null) {
            Log.e("c", "读取目录子项失败，无权限：" + sourceDir);
            return false;
        }
        for (File childFile : allFiles) {
            File newFile = new File(target, childFile.getName());
            if (childFile.isDirectory()) {
                if (!copyDirectory(childFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                    Log.e("c", "子目录拷贝失败：" + childFile.getAbsolutePath());
                    return false;
                }
            } else {
                // 拷贝单个文件
                File parentDir = newFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                try (FileInputStream fis = new FileInputStream(childFile);
                     FileOutputStream fos = new FileOutputStream(newFile, false)) {
                    byte[] buffer = new byte[81920];
                    int bytesRead;
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.flush();
                } catch (IOException e) {
                    Log.e("c", "copySingleFile error:" + e.getMessage(), e);
                    Log.e("c", "文件拷贝失败：" + childFile.getAbsolutePath());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes depth first and stops with false at the first entry that cannot be removed. A plain
     * file or a missing path returns false without deleting anything.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return false;
        }
        // If the listing fails, the folder itself is still deleted, which works only when it is
        // empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } else if (file.isDirectory()) {
                    if (!deleteRecursively(file)) return false;
                }
            }
        }
        return dir.delete();
    }

    public static void sendSmsCode(Context context, String baseUrl, String phone, String
            deviceId, String deviceBrand, String action, ActionCallback
                                           callback) {
        String version = getAppVersionName(context);
        // Only the phone number is encrypted; the action string tells the server what the code is
        // for.
        String result = encryptRsa(phone);
        boolean enc = result != null;
        RetrofitFactory.getClient(baseUrl).create(AccountApi.class).getSMSCode(enc ? result : phone, deviceId, 73, deviceBrand, action,
                version, enc ? 1 : 0).enqueue(new AccountService.SmsCodeCallback(callback, enc, context));
    }

    /**
     * 递归收集文件夹中所有指定扩展名的文件
     * @param folder        要搜索的文件夹
     * @param extensions    需要匹配的文件扩展名列表（例如：[".jpg", ".png"]）
     * @param results       匹配的文件路径添加到此列表（自动跳过无法列出的文件夹）
     */
    public static void collectFilesByExtension(
            File folder,
            ArrayList<String> extensions,
            ArrayList<String> results) {
        File[] allFiles = folder.listFiles();
        if (allFiles == null) return;
        for (File file : allFiles) {
            if (file.isDirectory()) {
                collectFilesByExtension(file, extensions, results);
                continue;
            }
            if (!file.isDirectory()) {
                String fileName = file.getName().toLowerCase(Locale.ROOT);
                // 检查文件扩展名（文件名转小写后比较）
                for (String ext : extensions) {
                    if (fileName.endsWith(ext)) {
                        results.add(file.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取文件名（不含扩展名）
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (filePath == null || filePath.isEmpty()) return "";
        File file = new File(filePath);
        if (!file.exists()) return "";
        String fileName = file.getName();
        int lastDotIndex = fileName.lastIndexOf('.');
        return (lastDotIndex != -1) ? fileName.substring(0, lastDotIndex) : fileName;
    }

    public static void shareFile(Context context, String mimeType, File pdfFile) {
        Uri uri = CollabPDFApplication.toUri(pdfFile);
        try {
            Uri shareUri = CollabUtil.convertToContentUri(uri);
            // The read grant lets the receiving app open the content URI; any failure, including
            // no share target, shows an error toast.
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .setType(mimeType)
                    .putExtra(Intent.EXTRA_STREAM, shareUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), context.getString(Strings.share_file)));
        } catch (Exception e) {
            ToastHelper.showToast(context, Strings.share_file_error);
        }
    }

    /**
     * Returns the path unchanged if nothing exists there. For an existing file with an extension
     * it counts up from 1 until a free name is found: "/a/b.pdf" becomes "/a/b(1).pdf", then
     * "/a/b(2).pdf".
     */
    public static String generateUniqueFileName(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) return filePath;
        if (file.isFile()) {
            // 拆分文件名和扩展名
            String nameWithoutExt = filePath;
            String extension = "";
            int dotIndex = filePath.lastIndexOf('.');
            // The dot must come after the last separator and not be the final character, so
            // "/x.d/file" and "/a/b." count as having no extension.
            if (dotIndex > 0 && dotIndex > filePath.lastIndexOf(File.separatorChar) && dotIndex < filePath.length() - 1) {
                nameWithoutExt = filePath.substring(0, dotIndex);
                extension = filePath.substring(dotIndex);
            }
            if (!extension.isEmpty()) {
                int counter = 1;
                File uniqueFile;
                String uniquePath;
                do {
                    uniquePath = nameWithoutExt + "(" + counter++ + ")" + extension;
                    uniqueFile = new File(uniquePath);
                } while (uniqueFile.exists());
                return uniquePath;
            }
        }
        // Directories and files without an extension get the counter appended: "/a/dir" becomes
        // "/a/dir(1)".
        int counter = 1;
        File uniqueFile;
        String uniquePath;
        do {
            uniquePath = filePath + "(" + counter++ + ")";
            uniqueFile = new File(uniquePath);
        } while (uniqueFile.exists());
        return uniquePath;
    }

    /**
     * Content URIs pass through unchanged and file URIs are converted through
     * CollabPDFApplication.toUri. A path that toUri rejects, or any other scheme, gives null.
     */
    public static Uri convertToContentUri(Uri uri) {
        if (uri == null) return null;

        // 1. 如果已经是content URI，直接返回
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }

        // 2. 如果是file URI类型
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());

            // 使用FileProvider生成content URI
            try {
                return CollabPDFApplication.toUri(file);
            } catch (IllegalArgumentException e) {
                Log.e("UriConverter", "File path not allowed by FileProvider: " + file);
                Log.e("UriConverter", "Error: " + e);
                return null;
            }
        }

        // 3. 其他情况（如raw资源等）
        Log.e("UriConverter", "Unsupported URI type");

        return null;
    }

    public static void fetchRewardConfig(RewardCallback pCallback, Context pCtx) {
        // Uses the host from string resources, so it needs no base URL from the caller.
        RetrofitFactory.getClient(pCtx.getString(Strings.host)).create(RewardApi.class).getRewardConfigInfo().enqueue(new RewardConfigCallback(pCallback, pCtx));
    }

    public static void fetchRewardVideo(Context context, String eventType, String uid, RewardCallback pCallback) {
        // The event type and user id select which reward video information the server returns.
        RetrofitFactory.getClient(context.getString(Strings.host)).create(RewardApi.class)
                .getRewardVideoInfo(eventType, uid, 73)
                .enqueue(new RewardUserInfoCallback(pCallback, context));
    }
}
