/*
 * Read-only shape of a reverse-geocoding reply: a status string and a list of results, each
 * holding address components with a short name and a list of type tags. The field names keep the
 * reply's snake_case keys, so a reflective JSON mapper using default naming can fill them. There
 * are no setters.
 */
package com.pelrerex.hrbrid.common.bean;

import java.util.List;

/**
 * 谷歌逆地理编码应答
 */
public class GoogleLocationBean {
    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {
            private String short_name;
            private List<String> types;

            public String getShort_name() {
                return short_name;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }
}
