// Stand-in replacement for the app's backend (see AppServer): one user record of the server's in-memory state.
// The public non-transient fields are sent as the app's UserInfo (same JSON keys); the transient ones are server state.
// Tests may set isPay, studyCardTime and balance directly; without a balance, which only test code seeds, no HTTP
// path makes a user paid.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class User {
    public String userid, mobile, nickname = "", name = "", tokenCode, tokenInfo, openid = "", wxname, wxportrait,
            avatar, registerUrl;
    public float balance;
    public int isPay, catpoint, ispush = 1, logindevice;
    public long studyCardTime, createtime = System.currentTimeMillis();

    public transient String password = "", pushTime = "", deviceToken, current, subId;
    public transient int shares;
    /** "objtype:type:key" of favourites (type 0) and likes (type 1) */
    public transient final Set<String> favs = new HashSet<>(), bought = new HashSet<>();
    /** my papers: paper id -> time added */
    public transient final Map<String, Long> papers = new LinkedHashMap<>();
    public transient final List<Answer> answers = new ArrayList<>();
    /** question ids whose last answer was wrong */
    public transient final Set<String> wrongs = new LinkedHashSet<>();
    /** study card sccId -> {state (1 started, 2 ended), time} */
    public transient final Map<String, long[]> cards = new HashMap<>();
    /** wallet records {title, money}, points {pointId, pointType, ...}, orders {orderNo, type, paytype, amount, state} */
    public transient final List<JsonObject> records = new ArrayList<>(), points = new ArrayList<>(),
            orders = new ArrayList<>();

    public static class Answer {
        public String qid, paper, select;
        public boolean ok;
        public long time;
    }
}
