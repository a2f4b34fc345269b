/*
 * Declares one form-encoded POST to upload.php sending image_name and image fields, parsed into
 * Img_Pojo.
 */
package com.example.lenovo.tektayapoint;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {


    @POST("upload.php")
    @FormUrlEncoded
    Call<Img_Pojo> uploadImage(@Field("image_name") String name, @Field("image") String image);
}
