// Stand-in replacement for the app's backend (see AppServer): question banks, answers and statistics, and the feed.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.AppServer.fail;
import static server.AppServer.obj;
import static server.AppServer.page;
import static server.AppServer.str;

final class Bank {
    private Bank() {
    }

    static void add(AppServer s) {
        s.on("/ques/firstCategory.html", r -> obj("items", s.seed.get("categories")));
        s.on("/ques/secondCategory.html", r -> {
            JsonObject children = s.seed.getAsJsonObject("children");
            String key = r.need("key");
            return obj("items", children.has(key) ? children.get(key) : new JsonArray());
        });
        s.on("/ques/load.html", r -> {
            User u = r.optUser();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.list("papers")) if (r.need("key").equals(str(p, "cat"))) l.add(paper(u, p));
            return obj("items", page(l, r));
        });
        s.on("/ques/dtl.html", r -> paper(r.optUser(), s.find("papers", "id", r.need("key"))));
        s.on("/ques/down.html", r -> {
            User u = r.user();
            JsonObject p = s.find("papers", "id", r.need("key"));
            String id = str(p, "id");
            if (u.isPay != 1) throw fail("请先开通学习卡");
            if (!str(p, "price").isEmpty() && !u.bought.contains(id)) throw fail("请先购买该试卷");
            u.papers.remove(id);
            u.papers.put(id, System.currentTimeMillis());
            u.current = id;
            return answers(s, u, id, str(p, "title"), questions(s, id, null));
        });
        s.on("/ques/myPapers.html", r -> {
            User u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (String id : u.papers.keySet()) l.add(paper(u, s.find("papers", "id", id)));
            Collections.reverse(l);
            return obj("items", page(l, r));
        });
        s.on("/ques/dropPaper.html", r -> {
            User u = r.user();
            String id = r.need("key");
            if (u.papers.remove(id) == null) throw fail("该试卷不在我的题库中");
            if (id.equals(u.current)) u.current = null;
            return null;
        });
        s.on("/ques/myWrongs.html", r -> {
            User u = r.user();
            String id = r.s("key");
            String title = id.isEmpty() ? "错题本" : str(s.find("papers", "id", id), "title");
            return answers(s, u, id, title, questions(s, id.isEmpty() ? null : id, u));
        });
        s.on("/ques/do.html", r -> {
            User u = r.user();
            JsonObject q = s.find("questions", "id", r.need("key"));
            User.Answer a = new User.Answer();
            a.qid = str(q, "id");
            a.paper = str(q, "paperid");
            a.select = r.need("select").toUpperCase();
            a.ok = sorted(a.select).equals(sorted(str(q, "answer").toUpperCase()));
            a.time = System.currentTimeMillis();
            u.answers.add(a);
            if (a.ok) u.wrongs.remove(a.qid);
            else u.wrongs.add(a.qid);
            return null;
        });
        s.on("/ques/feedback.html", r -> {
            User u = r.user();
            s.find("questions", "id", r.need("key"));
            s.feedbacks.add(obj("userid", u.userid, "key", r.s("key"), "content", r.need("content")));
            return null;
        });
        s.on("/ques/favorite.html", r -> {
            User u = r.user();
            String objtype = r.s("objtype"), key = r.need("key");
            if ("1".equals(objtype)) s.find("feed", "infoid", key);
            else s.find("papers", "id", key);
            String f = ("1".equals(objtype) ? "1:" : "0:") + ("1".equals(r.s("type")) ? "1:" : "0:") + key;
            if (!u.favs.remove(f)) u.favs.add(f);
            return null;
        });
        s.on("/ques/infos.html", r -> {
            User u = r.optUser();
            String key = r.s("key");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.list("feed")) {
                if (!str(o, "title").contains(key) && !str(o, "summary").contains(key)) continue;
                JsonObject c = o.deepCopy();
                c.addProperty("fav", flag(u, "1:0:" + str(o, "infoid")));
                c.addProperty("zan", flag(u, "1:1:" + str(o, "infoid")));
                l.add(c);
            }
            return obj("items", page(l, r));
        });
        s.on("/ques/index.html", r -> home(s, r.user(), r.s("evn").toLowerCase().startsWith("en")));
        s.on("/ques/share.html", r -> {
            User u = r.user();
            LocalDate today = LocalDate.now();
            int todays = 0, cardsToday = 0, cardsAll = 0;
            for (User.Answer a : u.answers) if (day(a.time).equals(today)) todays++;
            for (long[] c : u.cards.values()) {
                if (c[0] != 2) continue;
                cardsAll++;
                if (day(c[1]).equals(today)) cardsToday++;
            }
            return obj("today", obj("vals", todays), "alls", obj("vals", u.answers.size()),
                    "todayStudyCardNum", cardsToday, "totalStudyCardNum", cardsAll);
        });
    }

    private static int flag(User u, String fav) {
        return u != null && u.favs.contains(fav) ? 1 : 0;
    }

    /** A paper as the list rows and the detail read it, with the user's fav/zan/buy flags. */
    private static JsonObject paper(User u, JsonObject p) {
        JsonObject c = p.deepCopy();
        String id = str(p, "id");
        c.addProperty("pid", id);
        c.addProperty("secondType", str(p, "cat"));
        c.addProperty("fav", flag(u, "0:0:" + id));
        c.addProperty("zan", flag(u, "0:1:" + id));
        c.addProperty("buy", u != null && u.bought.contains(id) ? 1 : 0);
        return c;
    }

    /** The questions of a paper (all papers if null); with a user, only that user's wrong ones. */
    private static List<JsonObject> questions(AppServer s, String paper, User wrongOf) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : s.list("questions"))
            if ((paper == null || paper.equals(str(q, "paperid"))) && (wrongOf == null || wrongOf.wrongs.contains(str(q, "id"))))
                l.add(q);
        return l;
    }

    private static JsonObject answers(AppServer s, User u, String key, String title, List<JsonObject> qs) {
        JsonArray items = new JsonArray();
        for (JsonObject q : qs) {
            JsonObject c = q.deepCopy();
            c.addProperty("questionNumber", items.size() + 1);
            c.addProperty("title", title);
            c.addProperty("state", 0);
            items.add(c);
        }
        return obj("key", key, "title", title, "userId", u.userid, "items", items);
    }

    private static String sorted(String letters) {
        char[] c = letters.replaceAll("[^A-Z]", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * The statistics tab: answers per day over the last 7 days (dones), and for today and the next 6 days the
     * reviews due (wills): a question still in the wrong book is due 1, 2 and 4 days after its last wrong answer.
     */
    private static JsonObject home(AppServer s, User u, boolean en) {
        LocalDate today = LocalDate.now();
        Map<LocalDate, Integer> done = new HashMap<>(), due = new HashMap<>();
        Map<String, LocalDate> lastWrong = new HashMap<>();
        for (User.Answer a : u.answers) {
            done.merge(day(a.time), 1, Integer::sum);
            if (!a.ok) lastWrong.put(a.qid, day(a.time));
        }
        for (String q : u.wrongs)
            for (int k : new int[]{1, 2, 4}) if (lastWrong.containsKey(q)) due.merge(lastWrong.get(q).plusDays(k), 1, Integer::sum);
        int wrongs = questions(s, u.current, u).size();
        return obj("id", u.current, "title", u.current == null ? "" : str(s.find("papers", "id", u.current), "title"),
                "flag", u.current == null ? 0 : 1, "wrongs", wrongs, "todays", done.getOrDefault(today, 0),
                "wrongstr", "#" + wrongs, "todaystr", "", "dones", days(today.minusDays(6), done, today, en),
                "wills", days(today, due, today, en));
    }

    private static JsonArray days(LocalDate from, Map<LocalDate, Integer> counts, LocalDate today, boolean en) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = from.plusDays(i);
            int n = counts.getOrDefault(d, 0);
            String week = d.equals(today) ? (en ? "TODAY" : "今日")
                    : en ? d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                    : "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
            a.add(obj("week", week, "nums", n, "text", String.valueOf(n), "day", String.format("%02d", d.getDayOfMonth())));
        }
        return a;
    }
}
