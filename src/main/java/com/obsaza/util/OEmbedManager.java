package com.obsaza.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Single;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Fetches oEmbed metadata from YouTube or Vimeo and caches each successful reply by its exact URL
 * string.
 */
public class OEmbedManager {

	private final YoutubeOEmbedInterface youtubeApi;
	private final VimeoOEmbedInterface vimeoApi;

	/**
	 * Entries are never removed, so each distinct URL keeps its reply for the manager's lifetime.
	 */
	private ConcurrentHashMap replyCache = new ConcurrentHashMap();


	/**
	 * @param objectMapper Jackson object mapper used to map the responses to {@link OEmbedReply}
	 */
	public OEmbedManager(ObjectMapper objectMapper) {
		Retrofit.Builder builder = new Retrofit.Builder();
			builder.baseUrl("https://www.youtube.com");
		builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		builder.addConverterFactory(JacksonConverterFactory.create(objectMapper));
		youtubeApi = builder.build().create(YoutubeOEmbedInterface.class);

			// The builder is reused, so Vimeo keeps the same Rx adapter and Jackson converter and
			// only the base URL changes.
			builder.baseUrl("http://vimeo.com");
		vimeoApi = builder.build().create(VimeoOEmbedInterface.class);
	}


	/*
		Public methods
	*/

	/**
	 * Fetches OEmbedReply for given URL. Replies are cached per URL.
	 *
	 * @param url Video URL to fetch OEmbedReply for.
	 * @return Single emitting the OEmbed object.
	 */
	public final Single<OEmbedReply> fetch(final String url) {
		// The check and service choice run under the map's lock, but the put happens later on
		// success, outside it.
		synchronized (replyCache) {
			if (replyCache.containsKey(url)) {
				return Single.just((OEmbedReply) replyCache.get(url));
			} else {
				Single<OEmbedReply> webService;

				switch (OSUtil.getVideoProviderType(url)) {
					case YOUTUBE:
						webService = youtubeApi.request(url);
						break;
					case VIMEO:
						webService = vimeoApi.request(url);
						break;
					default:
						// An unrecognised URL yields an error Single rather than throwing to the
						// caller.
						return Single.error(new IllegalArgumentException("unknown video provider type"));
				}

				// Only successful replies are cached, so a failed request is retried on the next
				// fetch of that URL.
				return webService.doOnSuccess(reply -> cacheReply(this, url, reply));
			}
		}
	}


	/**
	 * Stores a successful reply for its URL, so the next fetch of that URL is answered from the
	 * cache.
	 */
	public static void cacheReply(OEmbedManager manager, String url, OEmbedReply reply) {
		manager.replyCache.put(url, reply);
	}


	/*
	 *	Inner Classes
	 * *************************************************************************************************************************
	 */


	/**
	 * WebService interface for Vimeo types
	 */
	public interface VimeoOEmbedInterface {
		@GET("/api/oembed.json")
		Single<OEmbedReply> request(@Query("url") String url);
	}


	/**
	 * WebService interface for YouTube types
	 */
	public interface YoutubeOEmbedInterface {
		/**
		 * format=json is fixed in the path and the video URL is added as the url query parameter.
		 */
		@GET("/oembed?format=json")
		Single<OEmbedReply> request(@Query("url") String url);
	}


	/**
	 * WebService reply for O-Embed requests
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OEmbedReply {
		/**
		 * Snake-case oEmbed keys are mapped explicitly, title matches its field name, and unknown
		 * keys are ignored.
		 */
		@JsonProperty("provider_name")
		private String providerName;
		@JsonProperty("thumbnail_url")
		private String thumbnailUrl;
		private String title;

		public String getProviderName() {
			return this.providerName;
		}


		public String getThumbnailUrl() {
			return this.thumbnailUrl;
		}


		public String getTitle() {
			return this.title;
		}


		public void setProviderName(String providerName) {
			this.providerName = providerName;
		}


		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}


		public void setTitle(String title) {
			this.title = title;
		}
	}
}
