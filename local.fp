1#de la #
2#de l'#
3#du #
4#des #
5#de #
6#d'#
7#le #
8#la #
9#les #
10#l'#
