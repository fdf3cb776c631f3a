// Stand-in for DataFixerUpper's Codec, to JSON and back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Encoding and decoding are plain functions, so bad input throws rather than giving
 * DataFixerUpper's DataResult error.
 */
public record Codec<A>(Function<A, JsonElement> encode, Function<JsonElement, A> decode) {
	public static final Codec<Boolean> BOOL = new Codec<>(JsonPrimitive::new, JsonElement::getAsBoolean);
	public static final Codec<String> STRING = new Codec<>(JsonPrimitive::new, JsonElement::getAsString);

	/** A map as a JSON object, its keys encoded to strings. */
	public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
		return new Codec<>(map -> {
			JsonObject json = new JsonObject();
			map.forEach((key, value) -> json.add(keyCodec.encode.apply(key).getAsString(), elementCodec.encode.apply(value)));
			return json;
		}, json -> {
			Map<K, V> map = new HashMap<>();
			json.getAsJsonObject().entrySet().forEach(entry ->
					map.put(keyCodec.decode.apply(new JsonPrimitive(entry.getKey())), elementCodec.decode.apply(entry.getValue())));
			return map;
		});
	}

	public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return new Codec<>(value -> encode.apply(from.apply(value)), json -> to.apply(decode.apply(json)));
	}
}
