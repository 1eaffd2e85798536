/*
 * Part of the stand-in for the app's server (see AppServer): the company's job titles, for the
 * job-title pickers. Table "jobs" ({"jobId", "jobName"}); a person (Contacts' "persons") holds the
 * job named by its "jobId".
 *
 * The job search (/gateway/openorg/api/job/searchJobWithWord, a JSON body with "word") answers the
 * jobs whose names hold the word, as {"data": [jobs]}.
 *
 * The person search of a job (/gateway/openorg/api/job/searchJobPersonWithWord, a JSON body with
 * "word", "jobId", "page" from 1 and "pageSize") answers one page of the job's persons whose names
 * hold the word, with their department, and the total found.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class JobTitles implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/gateway/openorg/api/job/searchJobWithWord", (exchange, store) -> {
            String word = exchange.json().optString("word");
            JSONArray jobs = store.table("jobs");
            JSONArray found = new JSONArray();
            for (int i = 0; i < jobs.length(); i++) {
                JSONObject job = jobs.optJSONObject(i);
                if (job.optString("jobName").contains(word)) {
                    found.put(new JSONObject().put("jobId", job.optString("jobId")).put("jobName", job.optString("jobName")));
                }
            }
            exchange.ok(new JSONObject().put("data", found));
        });
        server.handle("/gateway/openorg/api/job/searchJobPersonWithWord", (exchange, store) -> {
            JSONObject body = exchange.json();
            String word = body.optString("word");
            String jobId = body.optString("jobId");
            int pageSize = Math.max(1, body.optInt("pageSize", 20));
            int from = (Math.max(1, body.optInt("page", 1)) - 1) * pageSize;
            JSONArray persons = store.table("persons");
            JSONArray list = new JSONArray();
            int total = 0;
            for (int i = 0; i < persons.length(); i++) {
                JSONObject person = persons.optJSONObject(i);
                if (!person.optString("jobId").equals(jobId) || !person.optString("name").contains(word)) {
                    continue;
                }
                if (total >= from && total < from + pageSize) {
                    JSONObject org = store.find("orgs", "id", person.optString("orgId"));
                    list.put(new JSONObject().put("personId", person.optString("personId"))
                            .put("oid", person.optString("oid")).put("photoUrl", person.optString("photoUrl"))
                            .put("userName", person.optString("name"))
                            .put("orgName", org == null ? "" : org.optString("name")));
                }
                total++;
            }
            exchange.ok(new JSONObject().put("list", list).put("total", total));
        });
    }
}
