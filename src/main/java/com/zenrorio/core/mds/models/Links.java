/*
 * Plain resource holding two package-private link strings, related and self, with no JSON:API type
 * annotation.
 */
package com.zenrorio.core.mds.models;

import moe.banana.jsonapi2.Resource;

public class Links extends Resource {
    String related;
    String self;
}
