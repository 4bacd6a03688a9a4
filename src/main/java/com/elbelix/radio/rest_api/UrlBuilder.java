/*
 * Assembles a URL from a fixed root, path segments and query parameters, which are kept in
 * insertion order until build joins them. Each add method returns the builder for chaining. Null
 * or empty paths, keys and values are skipped rather than rejected.
 */
package com.elbelix.radio.rest_api;

import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class UrlBuilder
{
	@NonNull
	private final String mRootUrl;
	@NonNull
	private final List<String> mPathsSegments;
	@NonNull
	private final List<Pair<String, String>> mUrlParams;

	public UrlBuilder()
	{
		mRootUrl = "https://app-backend.example/app/dubai_quraan";
		mPathsSegments = new ArrayList<>();
		mUrlParams = new ArrayList<>();
	}

	@NonNull
	public UrlBuilder appendPath(@Nullable final String path)
	{
		if(!TextUtils.isEmpty(path))
		{
			mPathsSegments.add(path);
		}

		return this;
	}

	@NonNull
	public UrlBuilder addParamInteger(@Nullable final String key, @Nullable final Integer value)
	{
		addParamString(key, value != null ? Integer.toString(value) : null);

		return this;
	}

	@NonNull
	public UrlBuilder addParamLong(@Nullable final String key, @Nullable final Long value)
	{
		addParamString(key, value != null ? Long.toString(value) : null);

		return this;
	}

	@NonNull
	public UrlBuilder addParamLocation(@Nullable final String key, @Nullable final Location value)
	{
		if(value != null)
		{
			// Latitude and longitude are joined with a comma; for example, 25.2 and 55.3 give
			// 25.2,55.3.
			addParamString(key, "" + value.getLatitude() + "," + value.getLongitude());
		}

		return this;
	}

	@NonNull
	public UrlBuilder addParamLongList(@Nullable final String key, @Nullable final List<Long> list)
	{
		if(list != null)
		{
			// The key repeats once for each element, so key id with [4, 7] adds id=4&id=7. A null
			// element throws NullPointerException when it is unboxed.
			for(final Long value : list)
			{
				addParamString(key, Long.toString(value));
			}
		}

		return this;
	}

	@NonNull
	public UrlBuilder addExtraParams(@Nullable final List<Pair<String, String>> params)
	{
		if(params != null)
		{
			for(final Pair<String, String> param : params)
			{
				addParamString(param.first, param.second);
			}
		}
		return this;
	}

	@NonNull
	public UrlBuilder addParamString(@Nullable final String key, @Nullable final String value)
	{
		// Because pairs with an empty key or value are dropped, a null Integer or Long passed to
		// the typed adders adds nothing.
		if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
		{
			mUrlParams.add(new Pair<>(key, value));
		}

		return this;
	}

	@NonNull
	public String build()
	{
		final StringBuilder stringBuilder = new StringBuilder(mRootUrl);

		for(final String segment : mPathsSegments)
		{
			stringBuilder.append("/").append(segment);
		}

		// The first parameter gets a ? prefix and the rest get &, and keys and values are appended
		// as given, with no percent-encoding. For example, paths API and azkar plus page=2 produce
		// the root followed by /API/azkar?page=2.
		int index = 0;
		for(final Pair<String, String> param : mUrlParams)
		{
			stringBuilder.append(index > 0 ? "&" : "?")
						 .append(param.first)
						 .append("=")
						 .append(param.second);

			index++;
		}
		return stringBuilder.toString();
	}
}
