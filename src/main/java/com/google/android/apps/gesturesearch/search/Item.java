package com.google.android.apps.gesturesearch.search;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Item {
	
	/* Item ID. */
	int id;

	/* Item type. */
	int type;
	
	/* Item weight for ranking. */
	long weight;
	
	/* Number of terms added for trie construction. */
	int numTerms;

	
	/**
	 * Writes 20 bytes: int, int, long, int. deserialize() must read the same fields in the same
	 * order.
	 */
	public void serialize(DataOutputStream out) throws IOException {
		out.writeInt(id);
		out.writeInt(type);
		out.writeLong(weight);
		out.writeInt(numTerms);
	}


	public void deserialize(DataInputStream in) throws IOException {
		id = in.readInt();
		type = in.readInt();
		weight = in.readLong();
		numTerms = in.readInt();
	}
}
