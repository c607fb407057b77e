/*
 * Turns files and strings into multipart form parts for upload. The list method tags every file as
 * image/png under the one form name file, while the single-file method takes a caller-chosen name
 * and uses application/octet-stream; text parts carry no body type.
 */
package com.alritix.reader.network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartBuilder{

    /**
     * 将上传的图片集合转化为okhttp能识别的Part集合  在RequestBody转化过程中采用流的方式传输
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        // Sized to the input, so an empty list yields an empty list; each file's own name becomes
        // the part filename.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            //表单参数名为file
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    public static MultipartBody.Part toRequestBodyOfText(String name, String  value) {
        return MultipartBody.Part.createFormData(name, value);
    }
    
    public static MultipartBody.Part toRequestBodyOfImage(String name,File value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), value);
        return MultipartBody.Part.createFormData(name, value.getName(), requestBody);
    }
}
