/*
 * Stand-in for the settings-file and download host http://203.0.113.10:2508
 * (/vendor/SettingFiles/<prefix>/<optic>/<optic>..., /downloads/<file>). It has no files: every
 * request is recorded and answered 404.
 */
package com.dratavo.stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;

class SettingFileServer implements HttpHandler {

    private final ServerStandIns standIns;

    SettingFileServer(ServerStandIns standIns) {
        this.standIns = standIns;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        standIns.record(ServerStandIns.SETTING_FILES, ex, Collections.emptyMap());
        ServerStandIns.reply(ex, 404, "Not Found");
    }
}
