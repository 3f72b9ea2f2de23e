// Stand-in replacement for the app's backend (see AppServer): study cards (three category levels, the user's
// confirmed subject, progress per card: started / ended).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.AppServer.fail;
import static server.AppServer.obj;
import static server.AppServer.str;

final class Cards {
    private Cards() {
    }

    static void add(AppServer s) {
        s.on("/studyCard/majorCategory.html", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : s.list("cardMajors")) {
                int subs = 0, cards = 0;
                for (JsonObject sub : s.list("cardSubs")) {
                    if (!str(sub, "majorId").equals(str(m, "majorId"))) continue;
                    subs++;
                    cards += count(s, str(sub, "subId"));
                }
                JsonObject c = pub(s, m);
                c.addProperty("sumCategory", subs);
                c.addProperty("sumCardNum", cards);
                a.add(c);
            }
            return a;
        });
        s.on("/studyCard/subCategory.html", r -> {
            String major = r.need("majorId");
            JsonArray a = new JsonArray();
            for (JsonObject sub : s.list("cardSubs")) {
                if (!major.equals(str(sub, "majorId"))) continue;
                JsonObject c = pub(s, sub);
                c.addProperty("sumCardNum", count(s, str(sub, "subId")));
                a.add(c);
            }
            return a;
        });
        s.on("/studyCard/threeCategory.html", r -> {
            User u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject t : threes(s, r.need("subId"))) a.add(three(s, u, t));
            return a;
        });
        s.on("/studyCard/threeCategoryContent.html", r ->
                three(s, r.user(), s.find("cardThrees", "threeLevelId", r.need("threeLevelId"))));
        s.on("/studyCard/myUserStudyCard.html", r -> {
            User u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject t : s.list("cardThrees")) if ("1".equals(str(t, "isRecommend"))) a.add(row(s, u, t, "1"));
            for (JsonObject t : s.list("cardThrees")) if (started(s, u, t) > 0) a.add(row(s, u, t, "0"));
            return a;
        });
        s.on("/studyCard/confirmUserCard.html", r -> {
            User u = r.user();
            JsonArray a = new JsonArray();
            if (u.subId == null) return a;
            JsonArray l = new JsonArray();
            for (JsonObject t : threes(s, u.subId)) l.add(row(s, u, t, "0"));
            a.add(obj("subId", u.subId, "subCName", str(s.find("cardSubs", "subId", u.subId), "subCName"), "threeLevelList", l));
            return a;
        });
        s.on("/studyCard/confirmStudyCard.html", r -> {
            User u = r.user();
            String sub = r.need("subId");
            s.find("cardSubs", "subId", sub);
            u.subId = sub;
            JsonArray a = new JsonArray();
            for (JsonObject t : threes(s, sub)) for (JsonObject c : cards(s, t)) a.add(card(s, u, t, c));
            return a;
        });
        s.on("/studyCard/startAndEndStudyCardList.html", r -> {
            User u = r.user();
            if (u.isPay != 1) throw fail("请先开通学习卡");
            JsonObject t = s.find("cardThrees", "threeLevelId", r.need("threeLevelId"));
            JsonArray l = new JsonArray();
            for (JsonObject c : cards(s, t)) l.add(card(s, u, t, c));
            int total = 0;
            for (long[] st : u.cards.values()) if (st[0] == 2) total++;
            return obj("startCardNum", started(s, u, t), "endCardNum", ended(s, u, t), "sumCardNum", l.size(),
                    "totalStudyCardNum", total, "startAndEndStudyCardList", l);
        });
        // isStartOrEnd 0 marks the card started, 1 ended (learned); scuId is "<userid>-<sccId>".
        s.on("/studyCard/startOrEndStudy.html", r -> {
            User u = r.user();
            if (u.isPay != 1) throw fail("请先开通学习卡");
            String scuId = r.need("scuId"), scc = scuId.substring(scuId.lastIndexOf('-') + 1);
            if (!scuId.equals(u.userid + "-" + scc)) throw fail("未找到 " + scuId);
            s.find("cards", "sccId", scc);
            int state = r.i("isStartOrEnd", 0) == 1 ? 2 : 1;
            long[] st = u.cards.get(scc);
            if (st == null || st[0] < state) u.cards.put(scc, new long[]{state, System.currentTimeMillis()});
            return null;
        });
        s.on("/studyCard/resetStudyCard.html", r -> {
            User u = r.user();
            for (JsonObject c : cards(s, s.find("cardThrees", "threeLevelId", r.need("threeLevelId"))))
                u.cards.remove(str(c, "sccId"));
            return null;
        });
    }

    private static JsonObject pub(AppServer s, JsonObject o) {
        JsonObject c = o.deepCopy();
        for (Map.Entry<String, com.google.gson.JsonElement> e : s.seed.getAsJsonObject("publisher").entrySet())
            c.add(e.getKey(), e.getValue());
        return c;
    }

    private static List<JsonObject> threes(AppServer s, String subId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : s.list("cardThrees")) if (subId.equals(str(t, "subId"))) l.add(t);
        return l;
    }

    private static List<JsonObject> cards(AppServer s, JsonObject three) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s.list("cards")) if (str(c, "threeLevelId").equals(str(three, "threeLevelId"))) l.add(c);
        return l;
    }

    private static int count(AppServer s, String subId) {
        int n = 0;
        for (JsonObject t : threes(s, subId)) n += cards(s, t).size();
        return n;
    }

    private static int started(AppServer s, User u, JsonObject t) {
        int n = 0;
        for (JsonObject c : cards(s, t)) if (u.cards.containsKey(str(c, "sccId"))) n++;
        return n;
    }

    private static int ended(AppServer s, User u, JsonObject t) {
        int n = 0;
        for (JsonObject c : cards(s, t)) if (u.cards.containsKey(str(c, "sccId")) && u.cards.get(str(c, "sccId"))[0] == 2) n++;
        return n;
    }

    /** A three-level category as ThreeCategoryInfo: card count and whether the user has learned all its cards. */
    private static JsonObject three(AppServer s, User u, JsonObject t) {
        JsonObject c = pub(s, t);
        int n = cards(s, t).size();
        c.addProperty("sumCardNum", String.valueOf(n));
        c.addProperty("isMastered", n > 0 && ended(s, u, t) == n ? 1 : 0);
        return c;
    }

    /** A home row as StudyCardInfo (isRecommend "1" = recommended row, "0" = the user's own). */
    private static JsonObject row(AppServer s, User u, JsonObject t, String recommend) {
        JsonObject c = three(s, u, t);
        c.addProperty("isRecommend", recommend);
        c.addProperty("userId", u.userid);
        c.addProperty("userName", u.nickname.isEmpty() ? u.mobile : u.nickname);
        c.addProperty("isStudy", started(s, u, t) > 0 ? "1" : "0");
        c.addProperty("isConfirm", str(t, "subId").equals(u.subId) ? "1" : "0");
        return c;
    }

    /** One card as CardDetailInfo with the user's card id. */
    private static JsonObject card(AppServer s, User u, JsonObject t, JsonObject c) {
        JsonObject o = pub(s, c);
        o.addProperty("scuId", u.userid + "-" + str(c, "sccId"));
        o.addProperty("threeLevelName", str(t, "threeLevelName"));
        o.addProperty("isRecommend", "1".equals(str(t, "isRecommend")) ? 1 : 0);
        return o;
    }
}
