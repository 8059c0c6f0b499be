/*
 * Builds an IMCustomerConversation from one server JSON object for Gson and accepts content either
 * as a nested object, kept as JSON text, or as a string. The plain mapping in fromJson cannot read
 * content when it arrives as an object.
 */
package com.talnodex.im.model.dao;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class IMCustomerConversationDeserializer implements JsonDeserializer<IMCustomerConversation> {

    @Override
    public IMCustomerConversation deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject =  element.getAsJsonObject();

        IMCustomerConversation feed = new IMCustomerConversation();

        // 获得content的节点数据
        JsonElement jsonContent = jsonObject.get("content");
        if(jsonContent instanceof JsonObject){
            feed.setText(jsonContent.toString());
        }else if (jsonContent instanceof JsonPrimitive){
            feed.setText(jsonContent.getAsString());
        }

        // The members type, code, uid and createon must be present, because a missing member gives
        // null and the call on it throws. A type of "-1" marks the row as a memo.
        feed.setType(jsonObject.get("type").getAsString());
        if("-1".equals(feed.getType()))
        {
            feed.setIsMemo(true);
        }
        else
        {
            feed.setIsMemo(false);
        }
        feed.setId(jsonObject.get("code").getAsString());
        feed.setLoginId(jsonObject.get("uid").getAsString());
        feed.setCreateon(jsonObject.get("createon").getAsLong());

        if(jsonObject.get("filePath")!=null){
            feed.setFiles(jsonObject.get("filePath").getAsString());
        }

        if(jsonObject.get("soundLength")!=null){
            // The element's JSON text is stored, so the number 12 becomes "12", while a string
            // value keeps its quotes.
            feed.setSoundLength(jsonObject.get("soundLength")+"");
        }

        return feed;
    }

}
