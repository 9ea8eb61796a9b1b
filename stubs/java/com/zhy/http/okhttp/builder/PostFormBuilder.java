// Stands in for the okhttp-utils library's post-form builder: a form body, or a multipart body once a file is added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private final Request.Builder request = new Request.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();
    private MultipartBody.Part file;

    public PostFormBuilder url(String url) {
        request.url(url);
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        request.headers(Headers.of(headers));
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * This merges into earlier params; the library's builder replaces its map with this one.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * Each call replaces the single file kept; the library's builder adds to a list, so one
     * request can carry several files.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        this.file = MultipartBody.Part.createFormData(name, filename,
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (file != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            body = multipart.addPart(file).build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        return new RequestCall(request.post(body).build());
    }
}
