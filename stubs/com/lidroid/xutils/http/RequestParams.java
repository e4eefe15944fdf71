// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http), which no registry serves: headers, query
// parameters and a body, turned into an OkHttp 3 body as xUtils chose its entity.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private final List<String[]> headers = new ArrayList<String[]>();
    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final Map<String, Object[]> fileParams = new LinkedHashMap<String, Object[]>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String key, File file, String mimeType) {
        fileParams.put(key, new Object[]{file, mimeType});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    /** The body entity if set, else multipart when there are files, else a form; null when nothing is set. */
    public RequestBody getBody() throws IOException {
        if (bodyEntity != null) {
            // The entity is copied into memory in full before the body is built, where HttpClient
            // would stream it while sending.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bodyEntity.writeTo(out);
            // A Content-Type header given here wins over the entity's own, as in HttpClient.
            String type = null;
            for (String[] header : headers) {
                if ("Content-Type".equalsIgnoreCase(header[0])) type = header[1];
            }
            Header entityType = bodyEntity.getContentType();
            if (type == null && entityType != null) type = entityType.getValue();
            return RequestBody.create(type == null ? null : MediaType.parse(type), out.toByteArray());
        }
        if (!fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : bodyParams) {
                multipart.addFormDataPart(param[0], param[1]);
            }
            for (Map.Entry<String, Object[]> entry : fileParams.entrySet()) {
                File file = (File) entry.getValue()[0];
                MediaType type = MediaType.parse((String) entry.getValue()[1]);
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(type, file));
            }
            return multipart.build();
        }
        if (!bodyParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : bodyParams) {
                form.add(param[0], param[1]);
            }
            return form.build();
        }
        return null;
    }
}
