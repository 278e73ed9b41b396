/*
 * Staff resource tying a role, post and description to a person resolved from the parsed document.
 * StaffPost maps constant names to enum values, each paired with a display name.
 */
package com.zenrorio.core.mds.models;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "staff")
public class Staff extends Resource {
    public String description;
    public String role;
    public HasOne<Person> person;
    public String post;

    public Person getPerson() {
        return person.get(getContext());
    }

    public enum StaffPost {
        PRODUCER("режиссер"),
        ACTOR("актер"),
        SCREENWRITER("сценарист");

        StaffPost(String postName) {
            this.postName = postName;
        }

        String postName;

        /**
         * Matches constant names exactly: "ACTOR" gives ACTOR, while "actor", an unknown name or a
         * null argument end in null through the catch.
         */
        public static StaffPost toStaffPost(String typeName) {
            try {
                return typeName.equals("") ? null : valueOf(typeName);
            } catch (Exception e) {
                return null;
            }
        }

        public String getPostName() {
            return postName;
        }
    }
}
