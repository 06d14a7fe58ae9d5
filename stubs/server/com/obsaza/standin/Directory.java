// Stands in for the platform's directory store: the seed organisation, people, groups, locations and
// presence definitions of stubs/data/directory.json, plus what the calls change (kept in memory).
package com.obsaza.standin;

import java.io.File;
import java.io.IOException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class Directory {

    static final ObjectMapper JSON = new ObjectMapper();

    final JsonNode seed;
    public final String chatDomain;

    private Directory(JsonNode seed) {
        this.seed = seed;
        this.chatDomain = seed.path("organization").path("chatDomain").asText();
    }

    static Directory load(File file) throws IOException {
        return new Directory(JSON.readTree(file));
    }
}
