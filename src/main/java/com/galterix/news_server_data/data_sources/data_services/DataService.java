package com.galterix.news_server_data.data_sources.data_services;

/**
 * Base interface for data service classes.
 * */
public interface DataService {
}
