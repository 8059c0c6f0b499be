/*
 * Turns a multipart POST into a per-file OSS upload when the request carries file parts. Each file
 * part's file and raw header are read by reflection from the entity and parsed into a
 * MultipartPart, with the field name and file name taken from the Content-Disposition text. The
 * parts are sorted by field name and passed to an OssMultipartUploader, with this factory as its
 * client provider. Any other request, or one without a response handler, goes to the parent
 * factory unchanged.
 */
package com.talnodex.lib.http.oss.impl;

import android.text.TextUtils;

import com.talnodex.lib.common.utils.ReflectUtils;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.http.oss.OssClientFactory;
import com.talnodex.lib.http.oss.model.MultipartPart;
import com.talnodex.lib.http.oss.model.UploadPolicy;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 与{@link OssMultipartUploader}配套,实现多文件上传
 */
public class MultipartUploadFactory extends OssClientFactory {

    private static final String TAG = MultipartUploadFactory.class.getSimpleName();
    /**
     * Can be null. createPart then keeps file names as sent, but OssMultipartUploader reads its
     * strategy and would fail on null.
     */
    public final UploadPolicy policy;

    public MultipartUploadFactory(UploadPolicy policy) {
        this.policy = policy;
    }

    /**
     * The header bytes are decoded with the platform default charset. For example, the text
     * form-data; name="avatar"; filename="a.png" gives fieldName "avatar" and fileName "a.png".
     */
    public MultipartPart createPart(File file, byte[] header) {
        MultipartPart part = new MultipartPart();
        part.file = file;
        String arg = new String(header);
        part.fieldName = StringUtils.substringBetween(arg, "Content-Disposition: form-data; name=\"", "\"");
        String fileName = StringUtils.substringBetween(arg, "; filename=\"", "\"");
        // Renames only when the policy asks for formatted names, a file name was found, and
        // RequestBuilder does not already recognise it as generated, so a name is not reformatted
        // twice.
        part.fileName = (policy != null && policy.isFileNameFormatted()
                && !TextUtils.isEmpty(fileName) && !RequestBuilder.isGeneratedName(fileName)) ? RequestBuilder.generateFileName(fileName) : fileName;
        return part;
    }

    /**
     * True only for a multipart POST whose entity holds a non-empty fileParts list.
     */
    public static boolean hasMultipartFiles(HttpUriRequest request) {
        List<?> fileParts = getFileParts(request);
        return fileParts != null && fileParts.size() > 0;
    }

    /**
     * Returns the entity's private fileParts field, read by reflection. Returns null for non-POST
     * requests, a missing entity, or a content type without a multipart boundary.
     */
    private static List<?> getFileParts(HttpUriRequest request) {
        if (request instanceof HttpPost) {
            HttpEntity entity = ((HttpPost) request).getEntity();
            if (entity != null
                    && entity.getContentType() != null
                    && entity.getContentType().getValue() != null
                    && entity.getContentType().getValue().contains("multipart/form-data; boundary=")) {
                // The field name must match the entity class's field, or this read yields nothing
                // usable.
                return (List<?>) ReflectUtils.getField(entity, "fileParts");
            }
        }
        return null;
    }

    @Override
    public AsyncHttpRequest createRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request, ResponseHandlerInterface responseHandler) {
        if (responseHandler != null) {
            List<?> list = getFileParts(request);
            if (list != null && list != null && list.size() > 0) {
                List<MultipartPart> parts = new ArrayList<MultipartPart>();
                for (Object f : list) {
                    // Each element is expected to expose file and header fields; the casts throw
                    // ClassCastException if they hold other types.
                    File file = (File) ReflectUtils.getField(f, "file");
                    byte[] header = (byte[]) ReflectUtils.getField(f, "header");
                    MultipartPart part = createPart(file, header);
                    parts.add(part);
                }
                // Orders uploads by field name, where a null field name sorts as empty.
                Collections.sort(parts);
                // Empties the list read from the entity once its parts have been captured in
                // parts.
                list.clear();
                return new OssMultipartUploader(client, context, request, responseHandler, policy, parts, this);
            }
        }
        return super.createRequest(client, context, request, responseHandler);
    }
}
