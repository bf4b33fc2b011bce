package util.collection;

import java.util.LinkedHashMap;

public class KeyValueMap<K, V> extends LinkedHashMap<K, V> {
}
