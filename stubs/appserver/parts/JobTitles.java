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
 *
 * The job positions (/gateway/openorg/api/job/queryJobBridge, a JSON body with "orgIdList") answer
 * the jobs held by a person of one of those orgs (all jobs for an empty list), each with its name as
 * its full pinyin (the names here are Latin); the orgs of a job (/gateway/openorg/api/job/queryOrg,
 * a JSON body with "jobId") answer the orgs in which a person holds the job.
 */
package appserver.parts;

import java.util.HashSet;
import java.util.Set;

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
        server.handle("/gateway/openorg/api/job/queryJobBridge", (exchange, store) -> {
            JSONArray orgIdList = exchange.json().optJSONArray("orgIdList");
            Set<String> orgIds = new HashSet<>();
            for (int i = 0; orgIdList != null && i < orgIdList.length(); i++) {
                orgIds.add(orgIdList.optString(i));
            }
            Set<String> held = new HashSet<>();
            JSONArray persons = store.table("persons");
            for (int i = 0; i < persons.length(); i++) {
                JSONObject person = persons.optJSONObject(i);
                if (orgIds.isEmpty() || orgIds.contains(person.optString("orgId"))) {
                    held.add(person.optString("jobId"));
                }
            }
            JSONArray jobs = store.table("jobs");
            JSONArray found = new JSONArray();
            for (int i = 0; i < jobs.length(); i++) {
                JSONObject job = jobs.optJSONObject(i);
                if (held.contains(job.optString("jobId"))) {
                    found.put(new JSONObject().put("jobId", job.optString("jobId")).put("jobName", job.optString("jobName"))
                            .put("jobNameFullPinyin", job.optString("jobName")));
                }
            }
            exchange.ok(found);
        });
        server.handle("/gateway/openorg/api/job/queryOrg", (exchange, store) -> {
            String jobId = exchange.json().optString("jobId");
            Set<String> seen = new HashSet<>();
            JSONArray persons = store.table("persons");
            JSONArray orgs = new JSONArray();
            for (int i = 0; i < persons.length(); i++) {
                JSONObject person = persons.optJSONObject(i);
                JSONObject org = store.find("orgs", "id", person.optString("orgId"));
                if (person.optString("jobId").equals(jobId) && org != null && seen.add(org.optString("id"))) {
                    orgs.put(new JSONObject().put("orgId", org.optString("id")).put("orgName", org.optString("name"))
                            .put("orgLongName", org.optString("name")));
                }
            }
            exchange.ok(orgs);
        });
    }
}
