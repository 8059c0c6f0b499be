/*
 * Carries a type string and a TypedData holding a fixed-type string, both with plain accessors.
 */
package com.talnodex.plugin.bridge;

public class TypedDataRequest extends BaseRequest {
    private String type;
    private TypedData data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TypedData getData() {
        return data;
    }

    public void setData(TypedData data) {
        this.data = data;
    }

    /**
     * Always valid; neither type nor data is checked.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Nested holder whose only field is the fixed-type string.
     */
    public static class TypedData {
        private String fixedType;

        public String getFixedType() {
            return fixedType;
        }

        public void setFixedType(String fixedType) {
            this.fixedType = fixedType;
        }
    }
}
