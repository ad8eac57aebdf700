/*
 * Wraps the OS3 filesystem Retrofit services in blocking calls. Each call builds its request path
 * with PathBuilder, runs the request through the inherited execute and returns a JobStatus, raw
 * file bytes or a URL. Each method reads one service field, so that field must be set before the
 * call. The second group of methods only forwards to the first under other names, so the request
 * logic lives in the first group.
 */
package app.os32;

import rest.AppComponent;
import rest.PathBuilder;
import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.everest.sdk.os3.model.status.JobStatus;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.DirContentsService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.DirService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.FileContentsService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.FileService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.ListContentsService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.ShareService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class Os3FileClient extends PathBuilder {
    /**
     * The service fields are public, mutable and not set by the constructor; a null field fails at
     * the call that uses it.
     */
    public DirContentsService dirContentsService;
    public DirService dirService;
    public FileContentsService fileContentsService;
    public FileService fileService;
    public ListContentsService listContentsService;
    public ShareService shareService;

    public Os3FileClient(AppComponent appComponent) {
        super(appComponent);
    }

    /**
     * Sends a directory delete for path str2 under base URL str; the Boolean and two strings pass
     * through unchanged, and the response format is "json".
     */
    public JobStatus deleteDirSync(String str, Boolean bool, String str2, String str3, String str4) throws OS3Exception {
        return execute(this.dirService.delete(PathBuilder.buildPath(str, "dir", str2, null), bool, str3, str4, "json"));
    }

    /**
     * Reads a file's bytes, with a byte range built from l and l2 by buildRange. Reading the
     * response body can throw IOException, which is rethrown as an OS3Exception carrying only its
     * message.
     */
    public byte[] getFileContentsSync(String str, String str2, Long l, Long l2, Boolean bool, Boolean bool2, String str3, String str4) throws OS3Exception {
        try {
            return execute(this.fileContentsService.get(PathBuilder.buildPath(str, "file_contents", str2, null), PathBuilder.buildRange(l, l2), null, bool, bool2, str3, str4, "json")).bytes();
        } catch (IOException e) {
            throw new OS3Exception(e.getMessage());
        }
    }

    /**
     * Builds the request only to read its URL; nothing is sent. It passes no range and uses the
     * three-argument buildPath, and returns null if the URL text is malformed.
     */
    public URL getFileContentsUrl(String str, Boolean bool, Boolean bool2, String str2, String str3, String str4) {
        try {
            return new URL(this.fileContentsService.get(PathBuilder.buildPath(str, "file_contents", str2), null, null, bool, bool2, str3, str4, "json").request().url().toString());
        } catch (MalformedURLException unused) {
            return null;
        }
    }

    /**
     * Both update calls fill one service slot with null and pass the rest through in order.
     * moveFile and moveDirectory reach them with str3 as the target, str4 as the description, str5
     * as the user id and str6 as the auth code.
     */
    public JobStatus updateDir(String str, String str2, Boolean bool, Boolean bool2, Boolean bool3, String str3, String str4, String str5, String str6) throws OS3Exception {
        return execute(this.dirService.put(PathBuilder.buildPath(str, "dir", str2, null), str3, null, bool, bool2, bool3, str4, str5, str6, "json"));
    }

    public JobStatus updateFile(String str, String str2, Boolean bool, Boolean bool2, Boolean bool3, String str3, String str4, String str5, String str6) throws OS3Exception {
        return execute(this.fileService.put(PathBuilder.buildPath(str, "file", str2, null), str3, bool, bool2, null, bool3, str4, str5, str6, "json"));
    }

    /**
     * Writes bArr as an octet-stream body to the file_contents path, with a byte range from l and
     * l2, and passes l3 (what putData calls mtime) as its own parameter. The raw response text is
     * parsed into a JobStatus. If reading or parsing throws, a new JobStatus marked successful is
     * returned instead.
     */
    public JobStatus updateFileContents(String str, String str2, byte[] bArr, Long l, Long l2, Long l3, Boolean bool, String str3, String str4) throws OS3Exception {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), bArr);
        ResponseBody responseBody = execute(this.fileContentsService.put(requestBody, PathBuilder.buildPath(str, "file_contents", str2, null, null), PathBuilder.buildRange(l, l2), l3, bool, null, str3, str4, "json"));
        try {
            return services.gson.fromJson(responseBody.string(), JobStatus.class);
        } catch (Exception unused) {
            JobStatus jobStatus = new JobStatus();
            jobStatus.markSuccess();
            return jobStatus;
        }
    }

    /**
     * Uploads bArr through the service's post call with "PUT" as its last argument; the result
     * comes straight from execute, without the parsing step of updateFileContents.
     */
    public JobStatus uploadFileContents(String str, String str2, byte[] bArr, Boolean bool, String str3, String str4) throws OS3Exception {
        return execute(this.fileContentsService.post(RequestBody.create(MediaType.parse("application/octet-stream"), bArr), PathBuilder.buildPath(str, "file_contents", str2, null, null), bool, null, str3, str4, "json", "PUT"));
    }

    /* The calls above under the names file jobs use. */

    public byte[] getFileBytes(String baseUrl, String path, Long from, Long to, Boolean bool, Boolean bool2, String userId, String authCode) throws OS3Exception {
        // getFileBytes and getFileContents are identical; both forward every argument to
        // getFileContentsSync.
        return getFileContentsSync(baseUrl, path, from, to, bool, bool2, userId, authCode);
    }

    public byte[] getFileContents(String baseUrl, String path, Long from, Long to, Boolean bool, Boolean bool2, String userId, String authCode) throws OS3Exception {
        return getFileContentsSync(baseUrl, path, from, to, bool, bool2, userId, authCode);
    }

    /**
     * putData reaches the ranged write, and putFile the whole-body upload.
     */
    public JobStatus putData(String baseUrl, String path, byte[] data, Long from, Long to, Long mtime, Boolean bool, String userId, String authCode) throws OS3Exception {
        return updateFileContents(baseUrl, path, data, from, to, mtime, bool, userId, authCode);
    }

    public JobStatus putFile(String baseUrl, String path, byte[] data, Boolean bool, String userId, String authCode) throws OS3Exception {
        return uploadFileContents(baseUrl, path, data, bool, userId, authCode);
    }

    /**
     * The Boolean comes before the path here, matching the order of deleteDirSync.
     */
    public JobStatus deleteDir(String baseUrl, Boolean bool, String path, String userId, String authCode) throws OS3Exception {
        return deleteDirSync(baseUrl, bool, path, userId, authCode);
    }

    public JobStatus moveFile(String baseUrl, String path, Boolean bool, Boolean bool2, Boolean bool3, String target, String description, String userId, String authCode) throws OS3Exception {
        return updateFile(baseUrl, path, bool, bool2, bool3, target, description, userId, authCode);
    }

    public JobStatus moveDirectory(String baseUrl, String path, Boolean bool, Boolean bool2, Boolean bool3, String target, String description, String userId, String authCode) throws OS3Exception {
        return updateDir(baseUrl, path, bool, bool2, bool3, target, description, userId, authCode);
    }
}
