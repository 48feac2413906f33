package com.galterix.news_server_data.data_sources.data_services.search;

// Marker for article search data sources.
public interface SearchSource {
}
