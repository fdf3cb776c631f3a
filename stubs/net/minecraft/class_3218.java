// Stand-in for Minecraft's ServerWorld and its PersistentStateManager.
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_3218 extends class_1937 {
	private final PersistentStateManager states;

	public class_3218(Path folder) {
		states = new PersistentStateManager(folder);
	}

	public PersistentStateManager method_17983() {
		return states;
	}

	/** Reads a state through its type's Codec, else makes it; saves the dirty ones. */
	public static final class PersistentStateManager {
		private final Path folder;
		private final Map<class_10741<?>, class_18> states = new HashMap<>();

		PersistentStateManager(Path folder) {
			this.folder = folder;
		}

		@SuppressWarnings("unchecked")
		public <T extends class_18> T method_17924(class_10741<T> type) {
			return (T) states.computeIfAbsent(type, t -> {
				Path file = folder.resolve(type.id() + ".json");
				try {
					// Reads JSON from a file named after the id, where Minecraft reads an NBT .dat
					// file and applies data fixes.
					return Files.exists(file) ? type.codec().decode().apply(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		}

		@SuppressWarnings("unchecked")
		public void save() throws IOException {
			Files.createDirectories(folder);
			for (Map.Entry<class_10741<?>, class_18> entry : states.entrySet()) {
				if (!entry.getValue().dirty) continue;
				Codec<class_18> codec = (Codec<class_18>) entry.getKey().codec();
				// Written as JSON rather than compressed NBT.
				Files.writeString(folder.resolve(entry.getKey().id() + ".json"), codec.encode().apply(entry.getValue()).toString());
				entry.getValue().dirty = false;
			}
		}
	}
}
