// Stands in for the platform's login, apps and api hosts: answers every request from the Directory.
package com.obsaza.standin;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Platform extends Dispatcher {

    private final Directory directory;

    Platform(Directory directory) {
        this.directory = directory;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().setResponseCode(404);
    }
}
