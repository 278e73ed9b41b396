package com.zenrorio.core.mds.models;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.ResourceAdapterFactory;

import org.junit.Test;

/** MDS answers, JSON:API documents, read into the content client's models. */
public class JsonApiModelsTest {
    private final Moshi moshi = new Moshi.Builder()
            .add(ResourceAdapterFactory.builder().add(Staff.class).add(Person.class).add(RestPromotion.class).build())
            .build();

    @Test
    public void staffResolvesItsIncludedPersonAndKotlinModelsTakeTheirJsonNames() throws Exception {
        JsonAdapter<ObjectDocument<Staff>> staffAdapter = moshi.adapter(Types.newParameterizedType(ObjectDocument.class, Staff.class));
        Staff staff = staffAdapter.fromJson("{\"data\":{\"type\":\"staff\",\"id\":\"5\",\"attributes\":{\"role\":\"Anna\",\"post\":\"ACTOR\"},"
                + "\"relationships\":{\"person\":{\"data\":{\"type\":\"persons\",\"id\":\"9\"}}}},"
                + "\"included\":[{\"type\":\"persons\",\"id\":\"9\",\"attributes\":{\"name\":\"Anna Petrova\"}}]}").get();
        assertEquals("5", staff.getId());
        assertEquals("Anna", staff.role);
        assertEquals("9", staff.person.get().getId());
        assertEquals("Anna Petrova", staff.getPerson().name);

        RestPromotion promotion = moshi.adapter(RestPromotion.class).fromJson(
                "{\"data\":{\"type\":\"promotions\",\"id\":\"1\",\"attributes\":{\"banner-url\":\"http://b\",\"caption\":\"New\"}}}");
        assertEquals("http://b", promotion.getBannerUrl());
        assertEquals("New", promotion.caption);
    }
}
