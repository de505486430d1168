package com.dev.dash2wheel.DTO;

/**
 * One repair service type from serviceList. toString returns the service name: the spinner shows
 * it, and MapFragment matches it against each vendor's service names. Fields start as empty
 * strings instead of null.
 */
public class ServiceDTO {

    private String service_id = "";
    private String service_name = "";

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    @Override
    public String toString() {
        return service_name;
    }
}
