/*
 * Stand-in for the licence server (http://<host>:8080/apk/apkInfo.do and /apk/apkUseReset.do on
 * every host the program uses, see ServerStandIns.LICENCE_HOSTS). It never grants a licence:
 * apkInfo.do answers {"result_code":"1"} (unknown optic number) and apkUseReset.do fails with
 * HTTP 403. The form fields are recorded as sent (the callers do not URL-encode them).
 */
package com.dratavo.stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class LicenceServer implements HttpHandler {

    private final ServerStandIns standIns;

    LicenceServer(ServerStandIns standIns) {
        this.standIns = standIns;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        standIns.record(ServerStandIns.LICENCE, ex, ServerStandIns.form(ServerStandIns.body(ex), false));
        String path = ex.getRequestURI().getPath();
        if (path.equals("/apk/apkInfo.do")) {
            ServerStandIns.reply(ex, 200, "{\"result_code\":\"1\"}");
        } else if (path.equals("/apk/apkUseReset.do")) {
            ServerStandIns.reply(ex, 403, "{\"result_code\":\"1\"}");
        } else {
            ServerStandIns.reply(ex, 404, "Not Found");
        }
    }
}
