/*
 * Maps a JSON object's response, image_name and image keys onto fields through Gson, exposing only
 * the response.
 */
package com.example.lenovo.tektayapoint;

import com.google.gson.annotations.SerializedName;

public class Img_Pojo {
    @SerializedName("response")
    private String Response;

    @SerializedName("image_name")
    private String Title;

    @SerializedName("image")
    private String Image;

    public String getResponse() {
        return Response;
    }
}
