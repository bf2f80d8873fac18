package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The help site AppProblem shows (www.ringhelp.example/problem/<page>): each page's title and text
 * come from data/help/problem.json; a page it does not hold is not found.
 */
public final class HelpApi {
    private HelpApi() {
    }

    public static void register() {
        StubServer.route("/problem/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/problem/".length());
            JsonObject pages = StubServer.json(new File(StubServer.DATA, "help/problem.json")).getAsJsonObject();
            if (!pages.has(name)) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject page = pages.getAsJsonObject(name);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                    + "</title></head><body><h3>" + page.get("title").getAsString() + "</h3><p>"
                    + page.get("text").getAsString() + "</p></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
