package app.cloud.oss;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.RequestMessage;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SimpleTimeZone;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request carries extra headers (OssKey, TimeMs, FilePath, ProjectId, FileId, PageCount). They
 * feed the headers built here and the signature fetched from CloudManager.
 *
 * The served OSS SDK hands a custom signer only the string to sign, never the request headers, so
 * this class also sits in the SDK's OkHttp client as an interceptor: there it rebuilds the
 * headers (customHeaders) and signs the request (signContentWithParam) before it is sent.
 */
public final class OssRequestSigner  extends OSSCustomSignerCredentialProvider implements Interceptor {

    @Override
    public String signContent(String content) {
        return "";
    }

    public Map customHeaders(RequestMessage message) {
        // The request's headers are replaced by exactly the ones set below. The original set is
        // copied first and returned.
        Map<String, String> headers = new LinkedHashMap<>(message.getHeaders());
        message.getHeaders().clear();
        try {
            // Only PUT gets Content-MD5, computed from the file at FilePath.
            if (message.getMethod() == HttpMethod.PUT) {
                String filePath = headers.get("FilePath");
                message.getHeaders().put("Content-MD5", BinaryUtil.toBase64String(BinaryUtil.calculateMd5(filePath)));
            }
            // A missing OssKey throws here and fails the request.
            message.getHeaders().put("Content-Type", Objects.requireNonNull(headers.get("OssKey")).endsWith(".pdf") ? "application/pdf" : Objects.requireNonNull(headers.get("OssKey")).endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
            Date retDate = new Date();
            retDate.setTime(Long.parseLong(headers.get("TimeMs")));
            // UTC in basic ISO 8601 form, with Locale.US so digits stay ASCII.
            DateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            df.setTimeZone(new SimpleTimeZone(0, "GMT"));
            message.getHeaders().put("x-oss-date", df.format(retDate));
            // The body is not hashed into the signature.
            message.getHeaders().put("x-oss-content-sha256", "UNSIGNED-PAYLOAD");
        } catch (Exception e) {
            // Failures are logged and then fail the request as an IOException.
            androidx.camera.core.processing.util.CommonUtils.logError("customHeaders: ", e, "a");
            throw rethrow(new IOException("customHeaders failed", e));
        }
        return headers;
    }

    public String signContentWithParam(Map headers, String string) {
        try {
            CloudModel.CodeInfo codeInfo = new CloudModel.CodeInfo();
            // −3 remains the code if getOssToken throws before returning.
            codeInfo.Code = -3;
            try {
                String timeMs = (String) headers.get("TimeMs");
                int page = 0;
                if (headers.containsKey("PageCount")) {
                    // PageCount is optional and defaults to 0.
                    page = Integer.parseInt((String) headers.get("PageCount"));
                }
                // One-element array filled by getOssToken with the signature.
                String[] signCode = new String[1];
                codeInfo = CloudManager.INSTANCE.getOssToken(Objects.requireNonNull((String) headers.get("OssKey")).endsWith(".pdf"),
                        (String) headers.get("ProjectId"),
                        (String) headers.get("FileId"),
                        timeMs,
                        string,
                        page,
                        signCode
                );
                if (codeInfo.valid()) {
                    return signCode[0];
                }
            } catch (Exception e) {
                androidx.camera.core.processing.util.CommonUtils.logError("signContentWithParam: ", e, "a");
            }
            int code = codeInfo.Code;
            String msg = codeInfo.Msg;
            CloudCodeException cloudCodeException = new CloudCodeException();
            cloudCodeException.code = code;
            cloudCodeException.msg = msg;
            // Any invalid result ends here, carrying the server's code and message.
            throw cloudCodeException;
        } catch (Throwable thrown) {
            // Lets CloudCodeException escape although this method declares no checked exception.
            throw rethrow(thrown);
        }
    }

    /**
     * Requests without an OssKey header are sent as they are. The others get the headers of
     * customHeaders and an Authorization signed over the method, those headers and the path.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("OssKey") == null) {
            return chain.proceed(request);
        }
        RequestMessage message = new RequestMessage();
        message.setMethod(HttpMethod.valueOf(request.method()));
        Map<String, String> sent = new LinkedHashMap<>();
        for (String name : request.headers().names()) {
            sent.put(name, request.header(name));
        }
        message.setHeaders(sent);
        Map original = customHeaders(message);
        // Header names in sorted order, lower case, one "name:value" line each.
        Map<String, String> signed = new TreeMap<>();
        for (Object key : message.getHeaders().keySet()) {
            signed.put(((String) key).toLowerCase(Locale.US), message.getHeaders().get(key));
        }
        StringBuilder content = new StringBuilder(request.method()).append('\n');
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            content.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
        }
        content.append(request.url().encodedPath());
        String authorization = signContentWithParam(original, content.toString());
        Headers.Builder headers = new Headers.Builder();
        for (Object key : message.getHeaders().keySet()) {
            headers.add((String) key, message.getHeaders().get(key));
        }
        headers.add("Authorization", authorization);
        return chain.proceed(request.newBuilder().headers(headers.build()).build());
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
