/*
 * Stand-in for the device-registration server (POST http://api.device-service.example/CASP/.../device/add,
 * URL-encoded form user_email, optic_no, serial_no). It records the decoded fields and answers
 * 200 with a small JSON status; the caller ignores the body.
 */
package com.dratavo.stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class DeviceRegistrationServer implements HttpHandler {

    private final ServerStandIns standIns;

    DeviceRegistrationServer(ServerStandIns standIns) {
        this.standIns = standIns;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        standIns.record(ServerStandIns.DEVICE, ex, ServerStandIns.form(ServerStandIns.body(ex), true));
        ServerStandIns.reply(ex, 200, "{\"status\":200,\"msg\":\"success\"}");
    }
}
